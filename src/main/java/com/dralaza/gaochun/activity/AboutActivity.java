/*
 * Shows the about-us page. On creation it posts one request to the aboutUs.do endpoint and shows a
 * loading dialog while the request runs. A reply with status 0 has its result string rendered as
 * HTML in the WebView. Network callbacks store the HTML or the error text in fields and post a
 * code to mHandler, which does the actual view update; the back button in the header closes the
 * screen.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 关于我们的页面
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	private static final String TAG = "AboutActivity";
	private WebView webView;
	/**
	 * HTML from the last successful reply; it is written before message 0 is posted, so the
	 * handler reads it.
	 */
	private String result;
	private LodingWaitUtil lodingUtil;
	/**
	 * Text for the toast of message 1: the server's message, an exception message or the network
	 * error text.
	 */
	private String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		// Created before the request is sent because the request's onStart shows this dialog.
		lodingUtil = new LodingWaitUtil(this);
		initView();
		// 发送请求 获取html
		sendRequestAboutUs();
	}

	private void initView() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.about_head);
		TextView title = (TextView) rl.findViewById(R.id.title);
		title.setText("关于我们");
		ImageButton backBtn = (ImageButton) rl
				.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.myWebView);
		// 设置页面背景色
		webView.setBackgroundColor(Color.TRANSPARENT);

	}

	/**
	 * Created as a field of the Activity, so it is bound to the main thread's looper; code 0 loads
	 * result into the WebView, code 1 toasts message, and other codes do nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				webView.loadDataWithBaseURL(null, result, "text/html", "utf-8",
						null);
				break;
			case 1:
				ToastUtil.showShort(AboutActivity.this, message);
				break;
			}

		};
	};

	/**
	 * 请求关于我们的链接
	 */
	private void sendRequestAboutUs() {
		RequestParams rq = new RequestParams();
		HttpUtil.post(DConfig.getUrl("/other/otherController/aboutUs.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						lodingUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						JSONObject jsonObj;
						try {
							jsonObj = new JSONObject(content);
							// optInt yields 0 when status is absent, so a reply with no status
							// field is treated as success, and optString then gives an empty
							// result page.
							int status = jsonObj.optInt("status");
							message = jsonObj.optString("message");
							if (status == 0) {
								result = jsonObj.optString("result");
								mHandler.sendEmptyMessage(0);
							} else {
								mHandler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							// A body that is not JSON, such as an HTML error page, lands here and
							// its parse error text is shown.
							message = e.getMessage();
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only this exact error text triggers a retry, once until a request succeeds.
						// Any other failure shows its message as a toast.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;
							sendRequestAboutUs();
						} else {
							message = error.getMessage();
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Runs after both success and failure, so the dialog is closed either way.
						lodingUtil.cancelAlertDialog();
					}

				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_btn:
			finish();
			break;
		}
	}
}
