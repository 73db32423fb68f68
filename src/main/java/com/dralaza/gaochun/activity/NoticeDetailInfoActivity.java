/*
 * Fetches one notice by id and shows its title, time and HTML body. onCreate must run initData
 * before the request, because the request posts the id read from the "NoticeId" extra as "newsid".
 * The response callback fills a fresh NoticeEntity and the message field, then posts code 0 (show
 * the entity) or code 1 (toast) to mHandler. A failure with one exact message resends the same
 * request once until a success resets the flag.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.graphics.Color;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.NoticeEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class NoticeDetailInfoActivity extends Activity implements OnClickListener{
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	
	private static final String TAG = "NoticeDetailInfoActivity";
	private LodingWaitUtil lodingUtil;
	TextView name;
	TextView time;
	private WebView webView;
	/**
	 * Replaced on each successful response and read by message code 0, which is sent only after
	 * all four fields are set.
	 */
	private NoticeEntity ne;
	private String id;
	private String message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_detailinfo_activity);
		lodingUtil=new LodingWaitUtil(this);
		initView();
		initData();
		sendRequestNoticeDetail();
	}
	
	private void initView(){
		TextView tv_title=(TextView) findViewById(R.id.title);
		tv_title.setText("公告详情");	
		ImageButton backBtn=(ImageButton) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		name=(TextView) findViewById(R.id.name);
		time=(TextView) findViewById(R.id.time);
		webView = (WebView)this.findViewById(R.id.myWebView);        
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色 
	}

	private void initData(){
		// Read once here; every request, including a resend, posts this same value.
		id=getIntent().getStringExtra("NoticeId");
	}
	
	/**
	 * 获取公告详情数据 Handler
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 0 copies the parsed entity into the views; code 1 toasts the message field.
			switch(msg.what){
			case 0:
				name.setText(ne.getName());
				time.setText(ne.getTime());
				// The body string is loaded as UTF-8 HTML with no base URL or history URL.
				webView.loadDataWithBaseURL(null,ne.getContent(),  "text/html", "utf-8", null);   				
				break;
			case 1:
				ToastUtil.showShort(NoticeDetailInfoActivity.this, message);
				break;
			}
		}
	};
	
	/**
	 * 获取公告详情数据
	 */
	private void sendRequestNoticeDetail() {
		String url=DConfig.getUrl("/other/otherController/newsDetail.do");
		RequestParams rq = new RequestParams();
		// The id read in initData; without that earlier step this would be null.
		rq.put("newsid", id);
		HttpUtil.post(url,rq,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				lodingUtil.showAlertDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				retried = false;
				String content=StringUtils.byteToString(responseBody);
				Log.i(TAG,"Get 请求返回成功JSON值: " + content);
				// Created before parsing, so a non-zero status leaves an empty entity that code 1
				// never reads.
				ne=new NoticeEntity();
				try {
					JSONObject jsonObj=new JSONObject(content);
					// A missing "status" reads as 0 and is treated as success.
					int status=jsonObj.optInt("status");
					message=jsonObj.optString("message");
					if(status==0){
						// A missing "result" object makes the setters below throw, which the catch
						// reports as a toast.
						JSONObject jsonObject=jsonObj.optJSONObject("result");
							ne.setId(jsonObject.optString("newsid"));
							ne.setName(jsonObject.optString("newsTitle"));
							ne.setTime(jsonObject.optString("newsTime"));
							ne.setContent(jsonObject.optString("newsContent"));
							mHandler.sendEmptyMessage(0);
					}else{
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					// Exception text becomes the toast, e.g. a JSON syntax error on a non-JSON
					// reply.
					message=e.getMessage();
					mHandler.sendEmptyMessage(1);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				lodingUtil.cancelAlertDialog();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// This resends the same newsid once for this exact message, until a request succeeds.
				// Other failures show nothing.
				if("The target server failed to respond".equals(error.getMessage()) && !retried){
					retried = true;
					sendRequestNoticeDetail();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// This local id shadows the notice id field; only the back button is handled.
		int id = v.getId();
		switch (id) {
		case R.id.title_left_btn:
			finish();
			break;
		}
	}
}
