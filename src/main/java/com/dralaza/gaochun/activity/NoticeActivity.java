/*
 * Shows the server's notice list and opens a detail screen for the tapped notice. onCreate sets
 * the layout, wires the back button and list, then posts one list request. The response callback
 * parses JSON into the shared list and message fields and posts codes to mHandler, which builds
 * the adapter (code 0) or shows a toast (code 1). A tap sends that entry's id as the "NoticeId"
 * extra to NoticeDetailInfoActivity. Failures only resend, once, for one exact error message.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.NoticeEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.NoticeListAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends Activity implements OnClickListener,OnItemClickListener{
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	
	private static final String TAG = "NoticeActivity";
	/**
	 * Shown when the request starts and cancelled when it finishes, so the dialog covers both
	 * success and failure.
	 */
	private LodingWaitUtil lodingUtil;
	private ListView noticeListView;
	/**
	 * Filled only by the response callback; both the adapter and onItemClick index this same list,
	 * so list positions match the rows.
	 */
	private List<NoticeEntity> list = new ArrayList<NoticeEntity>();
	/**
	 * Written by the response callback (server "message" or exception text) and read by message
	 * code 1 to fill the toast.
	 */
	private String message;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_activity);
		lodingUtil=new LodingWaitUtil(this);
		initView();
		sendRequestNoticeList();
	}
	
	private void initView(){
		TextView tv_title=(TextView) findViewById(R.id.title);
		tv_title.setText("公告");	
		ImageButton backBtn=(ImageButton) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		noticeListView=(ListView) findViewById(R.id.noticeListView);
		noticeListView.setOnItemClickListener(this);
	}
	
	/**
	 * 获取公告列表 Handler
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 0 rebuilds the adapter over the current list; code 1 toasts whatever message
			// holds at that moment.
			switch(msg.what){
			case 0:
				NoticeListAdapter adapter=new NoticeListAdapter(NoticeActivity.this,list);
				noticeListView.setAdapter(adapter);
				break;
			case 1:
				ToastUtil.showShort(NoticeActivity.this, message);
				break;
			}
		}
	};
	
	/**
	 * 获取公告列表数据
	 */
	private void sendRequestNoticeList() {
		// Only the path is fixed here; DConfig supplies the rest, and the request carries no
		// parameters.
		String url=DConfig.getUrl("/other/otherController/newsList.do");
		RequestParams rq = new RequestParams();
		HttpUtil.post(url,rq,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				lodingUtil.showAlertDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Clearing the flag lets a later failed request resend once again.
				retried = false;
				String content=StringUtils.byteToString(responseBody);
				Log.i(TAG,"Get 请求返回成功JSON值: " + content);
				try {
					JSONObject jsonObj=new JSONObject(content);
					// optInt yields 0 when "status" is missing, so a reply without it takes the
					// success branch.
					int status=jsonObj.optInt("status");
					message=jsonObj.optString("message");
					if(status==0){
						// If "result" is missing or not an array this is null, and length()
						// throws; the catch below turns that into a toast.
						JSONArray resultArray=jsonObj.optJSONArray("result");
						// An empty array adds nothing and sends no message, so the list view gets
						// no adapter.
						int length=resultArray.length();
						for(int i=0;i<length;i++){
							JSONObject jsonObject=resultArray.optJSONObject(i);
							NoticeEntity ne=new NoticeEntity();
							ne.setId(jsonObject.optString("newsid"));
							ne.setName(jsonObject.optString("newsTitle"));
							ne.setTime(jsonObject.optString("newsTime"));
							list.add(ne);
							mHandler.sendEmptyMessage(0);
						}
					}else{
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					// JSON parse errors land here too; their text is shown as the toast.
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
				// Only this exact exception message triggers a resend, once until a request
				// succeeds. Every other failure ends without a toast.
				if("The target server failed to respond".equals(error.getMessage()) && !retried){
					retried = true;
					sendRequestNoticeList();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the title's back button is handled; it closes this screen.
		int id = v.getId();
		switch (id) {
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(this,NoticeDetailInfoActivity.class);
		// Position indexes list directly, e.g. the third row (position 2) opens list.get(2)'s
		// newsid.
		intent.putExtra("NoticeId", list.get(position).getId());
		startActivity(intent);
	}
	
}
