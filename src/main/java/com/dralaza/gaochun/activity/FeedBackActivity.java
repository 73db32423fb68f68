/*
 * Sends the user's feedback text with the stored user id to the server. A loading dialog stays up
 * from each request's onStart to its onFinish. The result message goes to mHandler, which toasts
 * it and closes the screen only on status 0. A request that fails with one specific error text is
 * resent once.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @category 意见反馈类
 */
public class FeedBackActivity extends Activity implements View.OnClickListener {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	private static final String TAG = "FeedBackActivity";
	/**
	 * Created in onCreate, before any request, because every request's onStart and onFinish use
	 * it.
	 */
	private LodingWaitUtil lodingUtil;
	private SharePreferenceUtil sharePreferenceUtil;

	private String message;
	private EditText edit_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		lodingUtil = new LodingWaitUtil(this);
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		initView();
	}

	private void initView() {
		edit_feedback = (EditText)findViewById(R.id.edit_feedback);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.feedback_head);
		TextView title = (TextView) rl.findViewById(R.id.title);
		title.setText("意见反馈");
		ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		Button commitBtn = (Button) rl.findViewById(R.id.title_right_txt_btn);
		commitBtn.setVisibility(View.VISIBLE);
		commitBtn.setText("提交");
		commitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		case R.id.title_right_txt_btn:
			String str = edit_feedback.getText().toString();
			// Only non-empty text is sent; empty input just shows a toast.
			if(StringUtils.isEmpty(str)){
				ToastUtil.showShort(this, "输入内容和建议为空！");
			}else {
				sendRequestFeedBack(str);
			}
			break;
		}
	}

	/**
	 * Code 0 (success) toasts and closes; code 1 toasts and keeps the text so it can be sent
	 * again.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showShort(FeedBackActivity.this, message);
				finish();
				break;
			case 1:
				ToastUtil.showShort(FeedBackActivity.this, message);
				break;
			}
		};
	};

	/**
	 * @category发送请求获取数据
	 */
	private void sendRequestFeedBack(final String str) {
		// Read on each attempt, so a resend uses the id stored at that moment.
		String userid = sharePreferenceUtil.getUserId();
		RequestParams rq = new RequestParams();
		rq.put("advice", str);
		rq.put("userid", userid);
		HttpUtil.post(DConfig.getUrl("/other/otherController/setAdvice.do"), rq, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Each attempt, including the resend, is a new request, so each one opens and
				// closes the dialog again.
				lodingUtil.showAlertDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);

				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(content);
					int status = jsonObj.optInt("status");
					// Set before the status check, so both success and error show the server's
					// text.
					message = jsonObj.optString("message");
					if (status == 0) {
						mHandler.sendEmptyMessage(0);
					} else {
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					message = e.getMessage();
					mHandler.sendEmptyMessage(1);
				}
			}

			/**
			 * 服务器未响应时重新发送请求
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The request is resent once for this exact error text, until a request succeeds.
				// Any other failure is shown as a toast, and the text stays for a resend.
				if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
					retried = true;
					sendRequestFeedBack(str);
				} else {
					message = error.getMessage();
					mHandler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs on both success and failure, so the dialog always closes when a request
				// ends.
				lodingUtil.cancelAlertDialog();

			}
		});

	}

}
