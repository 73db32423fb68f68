/*
 * Shows one coupon offer and lets the user claim it. onCreate wires the views, reads the user id
 * from the user_info preferences and the activity id from the launching intent, then posts that id
 * to activityDetail.do. A successful reply fills dce as well as the actdetailid and shopid fields,
 * and myHandler copies the entity into the views. The claim button posts actdetailid, userid and
 * shopid to getActivity.do. Each network callback reports to myHandler by a code, and both
 * requests share one loading dialog and one retry flag.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.DiscountCouponEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券界面
 */
public class DiscountCouponActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Shared by the detail and claim requests: a success of either clears it, and a retry used by
	 * one also blocks a retry of the other until then.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "DiscountCouponActivity";
	private ImageButton goback_ib; //返回上一个界面
	private TextView title_tv;
	private TextView company_name;
	private TextView moneyvalue;
	private TextView activity_name;
	private TextView remainnumber;
	private TextView periodvalidity;
	private TextView scope;
	private Button get_coupon_btn; //领取优惠券
	/**
	 * Created empty in initView and filled by the detail reply before message 0 is posted; the
	 * handler's code 0 reads it.
	 */
	private DiscountCouponEntity dce;
	/**
	 * Toast text for codes 1 to 3: the server's message or an exception message.
	 */
	private String message;
	private LodingWaitUtil lodingWaitUtil;
	private String activityid; //活动id
	private String actdetailid; //活动详情id
	private SharePreferenceUtil sharePreferenceUtil; //存储在本地的数据
	private String userid = ""; //用户id
	private String shopid; //商铺id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_coupon_activity);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		initData();
		// 请求详细的数据
		sendActivityDetailRequest();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Created here, before the request is sent, so the detail callback has an entity to fill.
		dce = new DiscountCouponEntity();
		// 标题
		title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("优惠券");
		goback_ib = (ImageButton) findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(new View.OnClickListener() { //关闭当前界面返回上一层
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		company_name = (TextView) findViewById(R.id.company_name);
		TextPaint companyPaint = company_name.getPaint();
		// Fake bold thickens the strokes of the shop name and the amount without needing a bold
		// font.
		companyPaint.setFakeBoldText(true);
		moneyvalue = (TextView) findViewById(R.id.moneyvalue);
		TextPaint moneyPaint = moneyvalue.getPaint();
		moneyPaint.setFakeBoldText(true);
		activity_name = (TextView) findViewById(R.id.activity_name);
		remainnumber = (TextView) findViewById(R.id.remainnumber);
		periodvalidity = (TextView) findViewById(R.id.periodvalidity);
		scope = (TextView) findViewById(R.id.scope);
		get_coupon_btn = (Button) findViewById(R.id.get_coupon_btn);
		get_coupon_btn.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		//取出本地数据
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		//获取用户信息
		userid = sharePreferenceUtil.getUserId();
		//获取活动的id
		activityid = getIntent().getStringExtra("activityid");
	}

	/**
	 * 发送请求获取优惠券的详情
	 */
	private void sendActivityDetailRequest() {
		RequestParams rq = new RequestParams();
		// The id comes from the activityid extra read in initData, which onCreate runs before this
		// request.
		rq.put("activityid", activityid);
		HttpUtil.post(
				DConfig.getUrl("/activity/activityController/activityDetail.do"),
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						lodingWaitUtil.showAlertDialog();
					}

					public void onSuccess(int statusCode,
							org.apache.http.Header[] headers, byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						// An empty body sends no handler message.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObj = new JSONObject(content);
								// optInt returns 0 for a missing status, so such a reply takes the
								// success branch, where getJSONObject then throws unless result is
								// present.
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								if (status == 0) { //如果获取成功
									// getJSONObject and getString throw when a key is missing,
									// e.g. a result without quota jumps to the catch, which sends
									// code 1 and closes the screen.
									JSONObject jsonResultObj = jsonObj
											.getJSONObject("result");

									dce.setActivityid(jsonResultObj
											.getString("activityid"));
									dce.setActivityName(jsonResultObj
											.getString("activityName"));
									dce.setShopName(jsonResultObj
											.getString("shopName"));
									dce.setActdetailid(jsonResultObj
											.getString("actdetailid"));
									// Kept in fields as well as the entity because
									// sendRequestGetCoupon reads actdetailid and shopid from
									// here. Until this reply succeeds, clicking the claim
									// button sends them as null.
									actdetailid = jsonResultObj.getString("actdetailid");
									dce.setQuota(jsonResultObj
											.getString("quota"));
									dce.setEndtime(jsonResultObj
											.getString("endtime"));
									dce.setShopid(jsonResultObj
											.getString("shopid"));
									shopid = jsonResultObj
											.getString("shopid");
									dce.setUnusenum(jsonResultObj
											.getString("unusenum"));
									myHandler.sendEmptyMessage(0);
								} else {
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
						if ("The target server failed to respond".equals(error
								.getMessage()) && !retried) {
							retried = true;
							// Same retry rule as the other requests: only this exact error text
							// triggers a retry, once until a request succeeds.
							sendActivityDetailRequest();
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
	 * Bound to the main thread's looper since it is created with the Activity; code 0 fills the
	 * views from dce, code 1 toasts and closes the screen after a failed detail load, and codes 2
	 * and 3 toast the claim result while keeping the screen open.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				company_name.setText(dce.getShopName());
				moneyvalue = (TextView) findViewById(R.id.moneyvalue);
				// Quota is shown as the server sends it after a yuan sign, e.g. quota 20 displays
				// ￥20.
				moneyvalue.setText("￥" + dce.getQuota());
				activity_name.setText(dce.getActivityName());
				remainnumber.setText("剩余:" + dce.getUnusenum() + "张");
				periodvalidity.setText(".优惠劵有效期至" + dce.getEndtime());
				scope.setText(".本券仅限于" + dce.getShopName() + "内使用");
				break;

			case 1:
				ToastUtil.showShort(DiscountCouponActivity.this, message);
				finish();
				break;
			case 2:
				ToastUtil.showShort(DiscountCouponActivity.this, message);
				break;
			case 3:
				ToastUtil.showShort(DiscountCouponActivity.this, message);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 请求领取任务
	 */
	private void sendRequestGetCoupon() {
		RequestParams rq = new RequestParams();
		// userid is the value read from user_info in initData.
		rq.put("actdetailid", actdetailid);
		rq.put("userid", userid);
		rq.put("shopid", shopid);
		HttpUtil.post(
				DConfig.getUrl("/activity/activityController/getActivity.do"),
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
						if (!StringUtils.isEmpty(content)) {
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								// Status 0, or a missing status that optInt reads as 0, sends code
								// 2; any other status or a parse error sends code 3, and neither
								// closes the screen.
								if (status == 0) {
									myHandler.sendEmptyMessage(2);
								} else {
									myHandler.sendEmptyMessage(3);
								}
							} catch (Exception e) {
								message = e.getMessage();
								myHandler.sendEmptyMessage(3);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if ("The target server failed to respond".equals(error
								.getMessage()) && !retried) {
							retried = true;
							sendRequestGetCoupon();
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
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.get_coupon_btn: //点击领取优惠券
			// Each tap sends a new claim request, and the server's reply decides the toast.
			sendRequestGetCoupon();
			break;
		default:
			break;
		}
	}
}
