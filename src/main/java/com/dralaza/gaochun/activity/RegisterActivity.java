/*
 * Collects a phone number, password, password confirmation and SMS code, validates them, and posts
 * them to the registration endpoint, showing the server's reply as a toast. onClick checks
 * connectivity and field formats first. sendRegisterRequest then rechecks the fields for
 * emptiness, builds the form and posts it. The HTTP callbacks write the text to display into the
 * shared message field and pass a code of 0 or 1 to mHandler, which shows the toast and, for 0,
 * closes the screen. The entered strings are kept in fields, so a resend from onFailure posts the
 * same values.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DialogUtil;
import com.dralaza.gaochun.utils.EditCheckUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.NetCheck;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************************************
 * 
 * @Description : 注册界面
 *
 ***********************************************************/
public class RegisterActivity extends Activity implements View.OnClickListener {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位

	private static final String TAG = "RegisterActivity"; 
	
	private ImageButton shutDownBtn;
	private Button login_login_button;
	private EditText login_username;
	private EditText login_password;
	private EditText login_confirm_password;
	private EditText login_smsyzm;
	/**
	 * Snapshots of the inputs taken on each register click; sendRegisterRequest reads these rather
	 * than the EditTexts, so a resend posts what was entered at click time even if the fields have
	 * since changed.
	 */
	private String login_usernameStr;
	private String login_passwordStr;
	private String login_confirm_passwordStr;
	private String login_smsyzmStr;
	private LodingWaitUtil lodingWaitUtil;
	/**
	 * Text to display, written by the HTTP callbacks just before they post to mHandler and read
	 * when the message is handled; each response overwrites it.
	 */
	private String message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activiy);
		// Created before any request, because the onStart and onFinish callbacks show and cancel
		// its dialog.
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
	}
	
	private void initView() {
		((TextView) findViewById(R.id.title)).setText("注册");
		shutDownBtn = (ImageButton) findViewById(R.id.title_left_btn);
		shutDownBtn.setVisibility(View.VISIBLE);
		shutDownBtn.setOnClickListener(this);
		login_login_button = (Button) findViewById(R.id.login_login_button);
		login_login_button.setOnClickListener(this);
		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		login_confirm_password = (EditText) findViewById(R.id.login_confirm_password);
		login_smsyzm = (EditText) findViewById(R.id.login_smsyzm);
	}
	

	@Override
	public void onClick(View v) {

		int id = v.getId();
		switch (id) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.login_login_button: 

			// Only the phone number is trimmed; the password, confirmation and code are taken
			// exactly as typed, so surrounding spaces count in the password check and the equality
			// test.
			login_usernameStr = login_username.getEditableText().toString()
					.trim();
			login_passwordStr = login_password.getEditableText()
					.toString();
			login_confirm_passwordStr = login_confirm_password
					.getEditableText().toString();
			login_smsyzmStr = login_smsyzm.getEditableText()
					.toString();
			
			// 点击后没网提示网络无。不执行后续代码。
			if (!NetCheck.isNetworkAvailable(this)) {

				DialogUtil.ShowDialog(this);
				break;

			} else {
				// The checks run in order and stop at the first failure, each showing a short
				// toast; the request is sent only when all three pass.
				if (!EditCheckUtil.isPhoneNumber(login_usernameStr)) {
					ToastUtil.showShort(this, "请输入正确的手机号!");
				} else if (!EditCheckUtil
						.passwordCheck(login_passwordStr)) {
					ToastUtil.showShort(this, "密码请设置为6到10位的字母或数字!");
				} else if (!login_passwordStr
						.equals(login_confirm_passwordStr)) {

					// 密碼輸入的不一致，再次輸入
					login_confirm_password.setText("");
					ToastUtil.showShort(this, "密码输入不一致，请重新输入!");
				} else {
					 sendRegisterRequest();
				}
			}
			break;
		}
	}
	
	/**
	 * 提交数据方法
	 */
	private void sendRegisterRequest() {
				
		// The checks run in order: phone, password, confirmation, mismatch, then SMS code. The
		// code is checked only here, so an empty code stops with a toast and no network call.
		if (StringUtils.isEmpty(login_usernameStr)) {
			ToastUtil.showShort(this, "手机号为空！");
			}else if (StringUtils.isEmpty(login_passwordStr)) {
				ToastUtil.showShort(this, "密码为空！");
			}else if (StringUtils.isEmpty(login_confirm_passwordStr)) {
				ToastUtil.showShort(this, "确认密码为空！");
			}else if(!StringUtils.isEmpty(login_passwordStr) 
						&& !StringUtils.isEmpty(login_confirm_passwordStr) 
						&& !(login_passwordStr.equals(login_confirm_passwordStr))){
				ToastUtil.showShort(this, "密码与确认密码不相同，请重新输入！");
			}else if(StringUtils.isEmpty(login_smsyzmStr)){
				ToastUtil.showShort(this, "验证码为空！");
			} 
			else {
			// Form fields sent to the server: the phone as contactTel, the password, and the SMS
			// code.
			RequestParams rq = new RequestParams();
			rq.put("contactTel", login_usernameStr);
			rq.put("password", login_passwordStr);
			rq.put("code", login_smsyzmStr);
			
			//  提交数据
			HttpUtil.post(DConfig.getUrl("/login/loginController/getRegister.do"),
					rq, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							// 在执行线程创建前，显示"正在加载中"对话框。
							super.onStart();
							lodingWaitUtil.showAlertDialog();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							// Any completed response clears the resend flag, which allows one more
							// resend after a later unresponsive-server failure.
							retried = false;
							String result = StringUtils.byteToString(responseBody);
							Log.i(TAG,"Get 请求返回成功JSON值: "
									+ result);
							// An empty body posts nothing to mHandler, so no toast appears;
							// onFinish still closes the loading dialog.
							if (!StringUtils.isEmpty(result)) {

								try
								{
				
									JSONObject jsonObj = new JSONObject(result);
									// Example: {"status":1,"message":"x"} gives status 1, so x is
									// shown as a toast and the screen stays open.
									int status = jsonObj.optInt("status");
									message = jsonObj.optString("message");
									// A missing status (optInt gives 0) counts as success.
									if(status == 0){
										mHandler.sendEmptyMessage(0);
									}else{
										mHandler.sendEmptyMessage(1);
									}
								}
								catch(JSONException e){
				
									e.printStackTrace();
									// When the body is not valid JSON, the parser's error text is
									// shown in place of a server message.
									message = e.getMessage();
									mHandler.sendEmptyMessage(1);
								}
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Only this exact error text triggers a resend, once until a request succeeds;
							// any other failure shows its message.
							if ("The target server failed to respond".equals(error
									.getMessage()) && !retried) {// 网络请求失败
								retried = true;
								// Resends from the stored field values; the emptiness checks run
								// again before the post.
								sendRegisterRequest();
							} else {
								message = error.getMessage();
								mHandler.sendEmptyMessage(1);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Runs after either success or failure, so the loading dialog is
							// closed in both cases.
							lodingWaitUtil.cancelAlertDialog();
						}
					});
		}
	}
	
	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs on that
	 * thread. The callbacks pass only a code; the text travels through the message field.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0 means the server reported success: show its message and close the registration
			// screen.
			case 0:
				ToastUtil.showLong(RegisterActivity.this, message);
				finish();
				break;
			case 1:
				ToastUtil.showLong(RegisterActivity.this, message);
				break;
			}
		}
		
	};
	
	

}
