/*
 * Lists promotions fetched from the server and opens a coupon screen for the one tapped. onCreate
 * builds an empty list and its adapter, then posts the list request; the callback refills that
 * same list object and sends message 0 so myHandler attaches the adapter on the main thread, or
 * message 1 to toast the message field. A waiting dialog is shown as each request starts and
 * dismissed as it finishes.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.PromotionEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.PromotionListAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "PromotionActivity";
	private ListView promotionListView;
	PromotionListAdapter adapter;
	private List<PromotionEntity> list;
	private String message;
	private LodingWaitUtil lodingWaitUtil;
	/**
	 * Case 0 attaches the adapter only once data has arrived; case 1 toasts whatever the callback
	 * last stored in message.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				promotionListView.setAdapter(adapter);
				break;
			case 1:
				ToastUtil.showShort(PromotionActivity.this, message);
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_activity);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		initData();
		sendGetPromotionListRequest();
	}

	private void initView() {
		TextView titleTv = (TextView) findViewById(R.id.title);
		titleTv.setText("活动");
		ImageButton backBtn = (ImageButton) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		promotionListView = (ListView) findViewById(R.id.promotionListView);
		promotionListView.setOnItemClickListener(this);
	}

	private void initData() {
		list = new ArrayList<PromotionEntity>();
		// The adapter is given list itself, and the callback clears and refills that object
		// instead of building a new adapter.
		adapter = new PromotionListAdapter(this, list);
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

	private void sendGetPromotionListRequest() {
		RequestParams rq = new RequestParams();

		HttpUtil.post(
				DConfig.getUrl("/activity/activityController/activityList.do"),
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						lodingWaitUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						// An empty body shows nothing, though onFinish still dismisses the dialog.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								if (status == 0) {
									message = jsonObj.optString("message");
									// Old rows are cleared before new ones are added, so a
									// repeated request does not append duplicates.
									if (list.size() > 0) {
										list.clear();
									}
									// getJSONArray throws when result is missing or not an array,
									// which lands in the catch and toasts the exception text.
									JSONArray jsonResultArr = jsonObj
											.getJSONArray("result");
									for (int i = 0; i < jsonResultArr
											.length(); i++) {
										PromotionEntity pe = new PromotionEntity();
										JSONObject js = jsonResultArr
												.getJSONObject(i);
										pe.setId(js.optString("activityid"));
										pe.setName(js.optString("title"));
										pe.setEndTime(js
												.optString("endtime"));
										// Each image URL is the upload address followed by the
										// item's imagefile value.
										pe.setImgUrl(DConfig.getUrl("/upload")
												+ js.optString("imagefile"));
										list.add(pe);
									}
									myHandler.sendEmptyMessage(0);
								} else {
									message = jsonObj.optString("message");
									myHandler.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								message = e.getMessage();
								myHandler.sendEmptyMessage(1);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The retry flag is cleared by any later success, so this retry is
						// available again after each success.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;
							// Retries once on this exact error text, until a request succeeds. Each attempt
							// shows and dismisses its own waiting dialog in onStart and onFinish.
							sendGetPromotionListRequest();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lodingWaitUtil.cancelAlertDialog();
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, DiscountCouponActivity.class);
		// The tapped row's position indexes list directly, and that promotion's activityid goes to
		// the coupon screen as an extra.
		intent.putExtra("activityid", list.get(position).getId());
		startActivity(intent);
	}

}
