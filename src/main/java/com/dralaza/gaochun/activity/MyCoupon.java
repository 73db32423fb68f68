/*
 * Shows the user's coupons fetched from the server and, when opened for selection, hands the
 * chosen coupon back to the caller as an activity result. onCreate reads the intent extras, builds
 * the list and adapter, then posts the request. The response callback fills the shared list and
 * posts to mHandler, which binds the adapter or shows a toast on the main thread. Each exit path
 * (back key, title back button, item tap) sets RESULT_OK with quoTa, itemCount, proId and
 * actdetailid before finishing.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.PromotionEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.MyCouponAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**优惠活动使用请选
 * 
 */
public class MyCoupon extends Activity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	private ListView myCouponListView;
	private MyCouponAdapter adapter;
	private String userid="";
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * The caller must supply isMyCenetr, because equals is called on it directly; the value
	 * "false" marks selection mode.
	 */
	private String shopId,isMyCenetr,proId;
	/**
	 * count and proId are not used here except to be echoed back unchanged in every result.
	 */
	private String count;
	private LodingWaitUtil lodingWaitUtil;
	/**
	 * Written by the response callback and read by mHandler for the toast.
	 */
	private String message;
	//优惠活动入口
	public static final String TAG = "PromotionActivity";
	private List<PromotionEntity> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupon);
		lodingWaitUtil = new LodingWaitUtil(this);
		// initView must run first because sendRequestMyActivity reads isMyCenetr. initData must
		// also run before the request so that userid, list and adapter exist when the response
		// arrives.
		initView();
		initData();
		sendRequestMyActivity();
	}
	
	private void initView(){
    	isMyCenetr = getIntent().getStringExtra("isMyCenetr");
		shopId = getIntent().getStringExtra("shopid");
		proId = getIntent().getStringExtra("proId");
		 count = getIntent().getStringExtra("itemCount");
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.myCoupon_head);
		TextView title = (TextView) rl.findViewById(R.id.title);
		title.setText("我的优惠劵");
		ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		 myCouponListView = (ListView) findViewById(R.id.myCouponListView);
		 // Only in selection mode can a row be tapped to return a coupon; otherwise the list is
		 // view-only and leaving gives the fixed "0"/"-1" result.
		 if(isMyCenetr.equals("false")){
		 myCouponListView.setOnItemClickListener(this); 
		 }	
	}
	
	private void initData(){
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		userid = sharePreferenceUtil.getUserId();
		list = new ArrayList<PromotionEntity>();
		adapter = new MyCouponAdapter(MyCoupon.this, list);	
	}
	
	@SuppressWarnings("deprecation")
	private void sendRequestMyActivity() {
	 	    RequestParams rq = new RequestParams();
		    rq.put("userid", userid);
			// In selection mode the query is narrowed to the given shop; otherwise all of the
			// user's coupons are requested.
			if(isMyCenetr.equals("false")){
				rq.put("shopid", shopId);
			}
			HttpUtil.post(DConfig.getUrl("/activity/activityController/myActivity.do"),rq,new AsyncHttpResponseHandler(){
				@Override
				public void onStart() {
				    super.onStart();
				    lodingWaitUtil.showAlertDialog();
				}
				
				// Clearing retried here lets a later request retry once again.
				public void onSuccess(int statusCode, Header[] arg1, byte[] responseBody) {
					retried = false;
					String content = StringUtils.byteToString(responseBody);
					Log.i(TAG, "Get 请求返回成功JSON值: " + content);
					try{
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
					// A non-zero status adds nothing and shows nothing; message is kept but no
					// toast is sent.
					if(status == 0){
							// If result is absent, optJSONArray yields null and length throws,
							// which the catch turns into a toast with the exception message.
							JSONArray jsonArrayResult = jsonObj.optJSONArray("result");	
					         int size = jsonArrayResult.length();
						    for(int i=0;i<size;i++){
						    	JSONObject jsonObject = jsonArrayResult.optJSONObject(i);

						    	PromotionEntity pe=new PromotionEntity();
						    	pe.setId(jsonObject.optString("activityid"));
						    	pe.setName(jsonObject.optString("activityName"));
						    	pe.setShopName(jsonObject.optString("shopName"));
						    	pe.setActdetailid(jsonObject.optString("actdetailid"));
						    	pe.setQuota(jsonObject.optString("quota"));
						    	pe.setEndTime(jsonObject.optString("endtime"));
						    	pe.setUnusenum(jsonObject.optString("unusenum"));
						    	list.add(pe);
						    	// The message is sent once per parsed row, so the adapter is set
						    	// again for each one; with an empty result array no message is
						    	// sent and the adapter is never set.
						    	mHandler.sendEmptyMessage(0);
						    }
					 }
				   }catch(Exception e){
						message = e.getMessage();
						mHandler.sendEmptyMessage(1);
				   }		
				}
				
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable error) {
					//next for judge networt
					if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
				     retried = true;
				     // The resend goes through onStart again, so the loading dialog reappears.
				     sendRequestMyActivity();
					} 
				}
				
				public void onFinish() {
				super.onFinish();
				lodingWaitUtil.cancelAlertDialog();
				}
				
			});
	}
	
	/**
	 * Created as a field on the main thread, so handleMessage runs there and may touch the
	 * ListView.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				myCouponListView.setAdapter(adapter);
				break;
			case 1:
				ToastUtil.showShort(MyCoupon.this, message);
				break;
		}
  }
};

//点击手机返回键
   public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Other keys, such as volume, go on to the default handling.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		// quoTa "0" and actdetailid "-1" are the same fixed values the title back button returns,
		// in place of a chosen coupon's quota and id.
		Intent return_data = new Intent();
		return_data.putExtra("quoTa", "0");
		return_data.putExtra("itemCount", count);
		return_data.putExtra("proId", proId);
		return_data.putExtra("actdetailid", "-1");
		setResult(RESULT_OK, return_data);
		finish();
		return true;
	}
		return super.onKeyDown(keyCode, event);
  }
   
   public void onClick(View v) {
   	int id = v.getId();
   	switch (id) {
   	// Mirrors onKeyDown's back handling so both exits give the caller identical data.
   	case R.id.title_left_btn:
   	   Intent return_data = new Intent();
   	   return_data.putExtra("quoTa", "0");
   	   return_data.putExtra("itemCount", count);
		return_data.putExtra("proId", proId);
		return_data.putExtra("actdetailid", "-1");
		setResult(RESULT_OK, return_data);
		finish();
   	  break;
   	}
  }

   @Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
	  // Unlike the back paths, quota and actdetailid come from the tapped PromotionEntity, e.g. a
	  // row with quota "10" returns quoTa "10".
	  Intent return_data = new Intent();
	  // position indexes list directly, which holds because the adapter is built on this same list
	  // with no header views.
	  return_data.putExtra("quoTa", list.get(position).getQuota());
	  return_data.putExtra("itemCount", count);
      return_data.putExtra("proId", proId);
      return_data.putExtra("actdetailid", list.get(position).getActdetailid());
	   setResult(RESULT_OK, return_data);
	   finish();
	}

}
