/*
 * Logs a user in with a phone number and password, then stores the returned profile and opens the
 * main screen. onClick checks the network and both inputs, and only then calls sendLoginRequest,
 * which posts the form fields asynchronously. The response callbacks fill the message and userInfo
 * fields and post a code to mHandler: 0 for success, 1 to show message as a toast. mHandler runs
 * on the main thread and reads userInfo, so the callback must assign it before sending code 0. The
 * "user_info" preferences are shared in both directions: initView reads the saved login to prefill
 * the form, and a successful login writes it.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.UserInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DialogUtil;
import com.dralaza.gaochun.utils.EditCheckUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.NetCheck;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Read only in onFailure, so at most one automatic resend happens between two successful
	 * responses.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	private static final String TAG = "LoginActivity";
	private TextView register;
	private EditText login_username;
	private EditText login_password;
	private Button login_login_button;
	/**
	 * Copied from the form on each login click; a retry from onFailure resends these same values.
	 */
	private String userName;
	private String passWord;
	/**
	 * Written by the callbacks just before posting code 1, so the toast shows the server message,
	 * an exception message or the network error text.
	 */
	private String message;
	private UserInfoEntity userInfo;
	private LodingWaitUtil lodingWaitUtil;
	private SharePreferenceUtil sharePreferenceUtil;
	/** 自动登录 */
	private CheckBox isAutoLogin;
	/**
	 * Static, so it survives this activity being finished; it is set to true only on a successful
	 * login, just before MainActivity starts.
	 */
	public static boolean isFristIn = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activiy);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
	}

	private void initView() {
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		((TextView) findViewById(R.id.title)).setText("登录");
		login_login_button = (Button) findViewById(R.id.login_login_button);
		login_login_button.setOnClickListener(this);
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);

		login_username = (EditText) findViewById(R.id.login_username);
		login_password = (EditText) findViewById(R.id.login_password);
		isAutoLogin = (CheckBox) findViewById(R.id.isAutoLogin);
		// The form is prefilled only when the last successful login had the checkbox ticked,
		// because that is when the saved flag was written as true.
		boolean getisSave = sharePreferenceUtil.getisSave();
		isAutoLogin.setChecked(getisSave);
		if (getisSave) {
			login_username.setText(sharePreferenceUtil.getContacttel());
			login_password.setText(sharePreferenceUtil.getPassWord());
		}

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.register:
			// 转换到注册页面
			Intent intent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.login_login_button:
			userName = login_username.getEditableText().toString();
			passWord = login_password.getEditableText().toString();
			// 检测网络连接
			if (NetCheck.isNetworkAvailable(this)) {
				// The checks run in order, so only the first failing one shows a toast and no
				// request is sent.
				if (EditCheckUtil.isPhoneNumber(userName)) {
					if (EditCheckUtil.passwordCheck(passWord)) {
						sendLoginRequest();
					} else {
						// 输入的密码不正确
						ToastUtil.showShort(this, "密码为6到10位的字母或数字!");
					}
				} else {
					// 输入的手机号不正确
					ToastUtil.showShort(this, "请输入正确的手机号!");
				}
			} else {
				// 没有网络连接，弹出设置网络对话框
				DialogUtil.ShowDialog(this);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 发送请求登陆
	 */
	private void sendLoginRequest() {
		// 提交数据
		RequestParams rq = new RequestParams();
		rq.put("contactTel", userName);
		rq.put("password", passWord);

		// The post is asynchronous; onStart shows the wait dialog and onFinish closes it after
		// either outcome.
		HttpUtil.post(DConfig.getUrl("/login/loginController/getLogin.do"),rq, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						lodingWaitUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						try {
							String content = StringUtils
									.byteToString(responseBody);
							// 返回内容含有密码，不打印
							Log.i(TAG, "Get 请求返回成功");
							// 判断返回是否正确
							if (!StringUtils.isEmpty(content)) {
								JSONObject jsonObj = new JSONObject(content);
								// optInt yields 0 when status is absent, so a reply without status
								// takes the success branch.
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								if (status == 0) {
									// 用户数据在result中，没有result时抛出异常并提示
									JSONObject jsonObject = jsonObj.getJSONObject("result");
									UserInfoEntity userInfo = new UserInfoEntity();
									userInfo.setActivityid(jsonObject.optString("activityid"));
									userInfo.setAge(jsonObject.optString("age"));
									userInfo.setCode(jsonObject.optString("code"));
									userInfo.setContactTel(jsonObject.optString("contactTel"));
									userInfo.setCreattime(jsonObject.optString("creattime"));
									userInfo.setEmail(jsonObject.optString("email"));
									userInfo.setGender(jsonObject.optString("gender"));
									userInfo.setHeadUrl(jsonObject.optString("headUrl"));
									userInfo.setIdcard(jsonObject.optString("idcard"));
									userInfo.setName(jsonObject.optString("name"));
									userInfo.setPassword(jsonObject.optString("password"));
									userInfo.setQq(jsonObject.optString("qq"));
									userInfo.setShopid(jsonObject.optString("shopid"));
									userInfo.setState(jsonObject.optString("state"));
									userInfo.setUserid(jsonObject.optString("userid"));
									userInfo.setUsername(jsonObject.optString("username"));
									// Assigned before sendEmptyMessage(0) because the handler
									// reads this field to save the profile.
									LoginActivity.this.userInfo=userInfo;								
									mHandler.sendEmptyMessage(0);
								} else {
									mHandler.sendEmptyMessage(1);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// The exception text, for example from a missing result object,
							// becomes the toast via code 1.
							message = e.getMessage();
							mHandler.sendEmptyMessage(1);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only this exact error text triggers the resend; any other failure, or a
						// second one before a success, goes straight to the toast.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;
							sendLoginRequest();
						} else {
							message = error.getMessage();
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lodingWaitUtil.cancelAlertDialog();
					}

				});
		 
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch views and start activities.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 登录
				// The checkbox state becomes the saved flag that initView reads on the next launch
				// to decide whether to prefill the form.
				if (isAutoLogin.isChecked()) {
					sharePreferenceUtil.setIsSave(true);
				} else {
					sharePreferenceUtil.setIsSave(false);
				}
				sharePreferenceUtil.setActivityid(userInfo.getActivityid());
				sharePreferenceUtil.setAge(userInfo.getAge());
				sharePreferenceUtil.setCode(userInfo.getCode());
				sharePreferenceUtil.setCreattime(userInfo.getCreattime());
				sharePreferenceUtil.setEmail(userInfo.getEmail());
				// optString returns "" for a missing key, so a reply without gender is stored as
				// "1".
				if (userInfo.getGender().equals("")) {
					sharePreferenceUtil.setGender("1");
				} else {
					sharePreferenceUtil.setGender(userInfo.getGender());
				}
				sharePreferenceUtil.setHeadurl(userInfo.getHeadUrl());
				sharePreferenceUtil.setIdCard(userInfo.getIdcard());
				sharePreferenceUtil.setName(userInfo.getName());
				// 只在勾选自动登录时保存密码，供下次填入登录框
				sharePreferenceUtil.setPassWord(isAutoLogin.isChecked() ? userInfo.getPassword() : "");
				sharePreferenceUtil.setQq(userInfo.getQq());
				sharePreferenceUtil.setShopId(userInfo.getShopid());
				sharePreferenceUtil.setState(userInfo.getState());
				sharePreferenceUtil.setUserId(userInfo.getUserid());
				sharePreferenceUtil.setUserName(userInfo.getUsername());
				sharePreferenceUtil.setContacttel(userInfo.getContactTel());
				// Set before starting MainActivity and finishing this screen, so the flag is
				// already true when the next screen is created.
				isFristIn=true;
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				LoginActivity.this.finish();
				break;
			case 1:
				ToastUtil.showLong(LoginActivity.this, message);
				break;
			default:
				break;
			}

		}
	};

}
