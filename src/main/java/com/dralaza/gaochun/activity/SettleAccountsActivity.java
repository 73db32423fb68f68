/*
 * Runs the checkout screen for the cart entries passed in the launching intent. It shows them
 * through SettleAccountsAdapter and recomputes the amount due whenever points, coupons, address or
 * delivery mode change; on confirmation it posts the order to the server. Totals live in shared
 * fields that getPayMoney and the settle branch of onClick both reset and refill from
 * getListFromCard, so each recalculation starts from zero. Picking an address returns through
 * onActivityResult, which starts a freight request, and both server replies reach the UI through
 * myHandler. Self pickup (payway "0") adds nothing, while delivery (payway "1") adds the fetched
 * cost.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.OrderGoodsEntity;
import com.dralaza.gaochun.entity.OrderInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DialogUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.NetCheck;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.MyListView;
import com.dralaza.gaochun.viewcomponent.SettleAccountsAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettleAccountsActivity extends Activity implements View.OnClickListener {
	/**
	 * Both the order request and the freight request read and reset this same flag.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "SettleAccountsActivity";
	/**
	 * Cart entries from the launching intent; the adapter, getPayMoney and the settle branch all
	 * read this one list, and coupon results edit its entries in place.
	 */
	private List<OrderInfoEntity> getListFromCard;
	private TextView title_tv;
	private ImageButton goback_ib;
	private LodingWaitUtil lodingWaitUtil;
	private MyListView addListView;// 商品列表
	/**
	 * Scratch list rebuilt on each calculation from the first goods entity of every cart entry, so
	 * index i here matches index i in getListFromCard.
	 */
	private List<OrderGoodsEntity> ginseng = new ArrayList<OrderGoodsEntity>();
	/**
	 * Order lines for the server; only the settle branch fills it, and getPayMoney just replaces
	 * it with an empty array.
	 */
	private JSONArray array;
	private double totalAmount = 0;// 订单总金额
	/**
	 * Sum of the points chosen per item; it becomes money only after division by integralConvert.
	 */
	private double totalorderElePrice = 0;// 积分兑换总金额
	private double totalorderVolumePrice = 0;// 优惠券兑换总金额
	private double proTotalprice = 0;// 原金额
	private double payPrice;// 应付金额
	private String payway = "0";// 支付方式 默认自提
	private String trainAddId;
	/**
	 * Request codes told apart in onActivityResult; MYCOUPON_RETURN is public, so code outside
	 * this class can use it when starting the coupon picker.
	 */
	private static final int ADDRESS_RETURN = 1;
	public static final int MYCOUPON_RETURN = 2;
	private TextView tv_TotalPrice;// 需支付总额
	private String note;// 备注
	private LinearLayout lltoaddress;//选择地址
	private String addressAdd;//地址
	private String nameAdd;//姓名
	private String phoneAdd;//电话
	private String useId;//用户id
	private TextView  address,name, phone,money_tv;
	private Button  settle_accounts;
	private ImageView get_it_self,door_to_door;
	private String message;//消息
	/**
	 * Address id from the picker; this field, not trainAddId, is what the order request receives.
	 */
	private String  trainaddid;
	private SettleAccountsAdapter settleAccountsAdapter;
	/**
	 * Both are set by the adapter through SelectChangeInt; while integralConvert is 0, any chosen
	 * points make the total calculation show an error toast.
	 */
	private Integer total_integ = 0 ;//用户总积分
	private Integer integralConvert = 0  ;//用户积分兑换比例
	private SharePreferenceUtil sharePreferenceUtil;
	public static int flagForMyReceiptAddress = -1; // 默认为-1，就代表没有进入到收货地址中
	/**
	 * Set true when two items carry the same actdetailid other than "-1"; a true value at submit
	 * time blocks the order.
	 */
	private boolean isRepeatCou = false ;//判断选择的优惠劵是否重复
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, which writes to the total label and list view that
		// initView looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settle_accounts_activity);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		initData();
	}

	/**
	 * 控件的初始化
	 */

	private void initView() {
		title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("结算");
		goback_ib = (ImageButton) findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(this);
		addListView = (MyListView) findViewById(R.id.addListView);
		
		lltoaddress = (LinearLayout) findViewById(R.id.lltoaddress);
		lltoaddress.setOnClickListener(this);
		address = (TextView) findViewById(R.id.address);
		name = (TextView) findViewById(R.id.name);
		phone = (TextView) findViewById(R.id.phone);
		
		get_it_self = (ImageView) findViewById(R.id.get_it_self);
		get_it_self.setOnClickListener(this);
		get_it_self.setImageResource(R.drawable.dian2);
		door_to_door = (ImageView) findViewById(R.id.door_to_door);
		door_to_door.setOnClickListener(this);
		door_to_door.setImageResource(R.drawable.dian1);
		money_tv = (TextView) findViewById(R.id.money_tv);
		money_tv.setText("0元");
		tv_TotalPrice = (TextView) findViewById(R.id.tv_TotalPrice);
		settle_accounts = (Button) findViewById(R.id.settle_accounts);
		settle_accounts.setOnClickListener(this);
	}

	/**
	 * The intent extra is cast unchecked to List<OrderInfoEntity>; a null list fails at the first
	 * getPayMoney call.
	 */
	private void initData() {
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		useId = sharePreferenceUtil.getUserId();
		getListFromCard = (List<OrderInfoEntity>) getIntent().getSerializableExtra("myshopcartsentityList");
		settleAccountsAdapter = new SettleAccountsAdapter(SettleAccountsActivity.this, getListFromCard);
		// Coupon changes only need the total redrawn; point changes first copy the user's balance
		// and ratio, then redraw the list before the total.
		settleAccountsAdapter.setIsSelectedListener(new SettleAccountsAdapter.IsSelectedListener() {

			@Override
			public void SelectChangeCou() {
				tv_TotalPrice.setText(getPayMoney() + "元");
			}

			@Override
			public void SelectChangeInt(int total_integ, int integralConvert) {
				SettleAccountsActivity.this.total_integ = total_integ ;
				SettleAccountsActivity.this.integralConvert = integralConvert ;
				settleAccountsAdapter.refreshAdapter(getListFromCard);
				tv_TotalPrice.setText(getPayMoney() + "元");
			}
		});
		//显示计算出来的价格

		tv_TotalPrice.setText(getPayMoney() + "元");

		addListView.setAdapter(settleAccountsAdapter);

	}

	/**
	 * Returns the amount due and, as a side effect, resets and refills the total fields. Each item
	 * adds price × count to totalAmount, its points to totalorderElePrice and its coupon amount to
	 * totalorderVolumePrice. Points become money as points / integralConvert. Example: goods worth
	 * 30.0, 200 points at ratio 100 and a 5.0 coupon give 30 − 2 − 5 = 23; with delivery cost "6"
	 * the result is 29.0.
	 */
	private double getPayMoney() {
		totalAmount = 0;
		totalorderElePrice = 0;
		totalorderVolumePrice = 0;
		proTotalprice = 0;
		if(ginseng.size()>0)
		ginseng.clear();
		double eleprice = 0;
		double trainprice = 0;
		// Each cart entry must hold at least one goods entity, and only the first is priced; this
		// loop is outside the try, so an empty entry is not caught.
		for (int i =0;i < getListFromCard.size();i++) {
			ginseng.add(getListFromCard.get(i).getOrderfoodsentity().get(0));
		}
		int size = ginseng.size();
		array = new JSONArray();
		for (int i = 0; i < size; i++) {
			try {
				String tempForActivityDetail = ginseng.get(i).getActdetailid();
				for (int j = 0; j < size; j++,j++) {
					String tempForActivityDetail1 = ginseng.get(j).getActdetailid();
					if(tempForActivityDetail.equals(tempForActivityDetail1) && !tempForActivityDetail1.equals("-1") && i!=j){
						isRepeatCou = true ;
						break ;
					}else{
						isRepeatCou = false;
					}
				}
				OrderGoodsEntity orderGoodsEntity = ginseng.get(i);
				int getCount = orderGoodsEntity.getGoodsCount();
				// Price, points and coupon amount are strings; one that does not parse ends the
				// loop, leaving totals that cover only the items before it.
				double getPrice = Double.parseDouble(orderGoodsEntity.getPrice());
				double unitPrice = getPrice * getCount;
				double unitElePrice = Double.parseDouble(getListFromCard.get(i).getIntegral());
				double unitVolumePrice = Double.parseDouble(getListFromCard.get(i).getColumeprice());
				totalAmount = totalAmount + unitPrice;
				totalorderElePrice = totalorderElePrice + unitElePrice;
				totalorderVolumePrice = totalorderVolumePrice + unitVolumePrice;
				
				
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		
		}
		// With points chosen but no valid ratio, no points are deducted and the toast appears on
		// every recalculation.
		if(totalorderElePrice>0){
			if(integralConvert > 0){
				eleprice = totalorderElePrice/integralConvert ;
			}else{
				eleprice = 0 ;
				ToastUtil.showShort(SettleAccountsActivity.this, "兑换比例出现问题，请于运营商联系!");
			}
		}else{
			eleprice = 0 ;
		}
		double totalprice = totalAmount - eleprice - totalorderVolumePrice ;
		
		// A payway other than "0" or "1" adds no freight; cost is parsed only for delivery, so a
		// non-number there throws out of this method.
		if (payway.equals("0")) {
			trainprice = 0;
		} else if (payway.equals("1")) {
			trainprice = Double.parseDouble(cost);
		}

		// A negative goods total is clamped to 0 before freight is added, so freight is always
		// charged in full.
		totalprice = totalprice>0?totalprice:0 ;
		return totalprice + trainprice;
	}
	
	/**
	 * Posts the order built by the settle branch; here array is the serialized item list and
	 * shadows the JSONArray field. A loading dialog stays up from onStart to onFinish.
	 */
	private void sendOrderCaculateRequest(String array,double orderTotalPrice,double proTotalprice,double orderElePrice,double orderVolumePrice,double payPrice,
			String note,String trainAddId,double trainprice,String payway){
		RequestParams rq = new RequestParams();
		rq.put("userid", useId);
		rq.put("orderItemList", array.toString());
		rq.put("totalprice", String.valueOf(orderTotalPrice));
		rq.put("prototalprice", String.valueOf(proTotalprice));
		rq.put("eleprice", String.valueOf(orderElePrice));
		rq.put("volumeprice", String.valueOf(orderVolumePrice));
		rq.put("payprice", String.valueOf(payPrice));
		rq.put("note", note);
		rq.put("trainaddid", trainAddId);
		rq.put("trainprice", String.valueOf(trainprice));
		rq.put("payway", payway);
		//提交订单结算请求
		HttpUtil.post(DConfig.getUrl("/order/orderController/orderCaculate.do"), rq, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				lodingWaitUtil.showAlertDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Any reply clears the retry flag, so a later failure may again resend once.
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(content);
					int status = jsonObj.optInt("status");
					// Status 0 means accepted; if the message is empty, nothing is sent to the
					// handler and the screen stays open.
					if (status == 0) {
						message = jsonObj.optString("message");
						if(!StringUtils.isEmpty(message)){
							myHandler.sendEmptyMessage(0);
						}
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

			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Only this exact error text triggers one automatic resend with the same
				// arguments; other failures end with just the dialog closing.
				if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
					retried = true;
					sendOrderCaculateRequest(array, orderTotalPrice, proTotalprice, orderElePrice,
							orderVolumePrice, payPrice, note, trainAddId, trainprice, payway);
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				lodingWaitUtil.cancelAlertDialog();
			}

		});
	}
	
	private String lat = "";
	private String lng = "";
	private String cost = "0";
	/**
	 * Asks the server for the delivery cost at the chosen coordinates; lat and lng must both be
	 * non-empty, otherwise only a toast is shown.
	 */
	private void sendGetCostRequest() {
		RequestParams rq = new RequestParams();
		if(lat.equals("")){
			ToastUtil.showLong(SettleAccountsActivity.this, "未选择收货地址!");
		}else if(lng.equals("")){
			ToastUtil.showLong(SettleAccountsActivity.this, "未选择收货地址!");
		}else{
			rq.put("lat", lat);
			rq.put("lng", lng);
			//请求网络获取运费
			HttpUtil.post(DConfig.getUrl("/addres/trainAddressController/getCost.do"), rq, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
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
						if (status == 0) {
							message = jsonObj.optString("message");
							if(!StringUtils.isEmpty(message)){
								// cost is stored only when a message came back; message 5 is sent
								// either way, so otherwise the previous cost stays in use. A
								// missing result object raises JSONException, reported as a
								// failure.
								JSONObject jsonResultObj = jsonObj.getJSONObject("result");
								//得到 运费
								cost = jsonResultObj.optString("cost");
								
							}
							myHandler.sendEmptyMessage(5);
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

				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Same one-shot resend as the order request, using the shared retried flag.
					if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
						retried = true;
						sendGetCostRequest();
					}

				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

			});
		}
	}
	
	/**
	 * Created while the activity is built on the UI thread, so message handling can touch views.
	 * Codes: 0 order accepted, 1 failure, 4 plain message, 5 freight received.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.showLong(SettleAccountsActivity.this, message);
				// Acceptance returns RESULT_OK to the caller and closes the screen.
				totalAmount = 0;
				SettleAccountsActivity.this.setResult(RESULT_OK);
				SettleAccountsActivity.this.finish();
				break;
			case 1:// 失败
				ToastUtil.showLong(SettleAccountsActivity.this, message);
				totalAmount = 0;
				break;
			case 4:
				ToastUtil.showLong(SettleAccountsActivity.this, message);
				break ;
			case 5:
				// The freight label shows cost only for delivery, then the whole amount is
				// recomputed with it.
				if(payway.equals("0")){
					money_tv.setText("0元");
				}else if(payway.equals("1")){
					money_tv.setText(cost+"元");
				}
				double totalprice = getPayMoney();
				tv_TotalPrice.setText(totalprice+"元");
				break ;
			}
			super.handleMessage(msg);
		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:// 返回
			finish();
			break;
		// Switching mode swaps the two radio images, sets the freight label to 0 and empties the
		// shown address.
		case R.id.get_it_self:		//自提
			get_it_self.setImageResource(R.drawable.dian2);
			door_to_door.setImageResource(R.drawable.dian1);
			money_tv.setText("0元");
			address.setText("");
			name.setText("");
			phone.setText("");
			payway = "0";
			break;
		case R.id.door_to_door:		//上门配送
			get_it_self  .setImageResource(R.drawable.dian1);
			door_to_door.setImageResource(R.drawable.dian2);
			money_tv.setText("0元");
			address.setText("");
			name.setText("");
			phone.setText("");
			payway = "1";
			break;
		case R.id.lltoaddress:
				// The picker answers in onActivityResult under ADDRESS_RETURN.
				Intent intent = new Intent(SettleAccountsActivity.this, MyReceiptAddressActivity.class);
				startActivityForResult(intent, ADDRESS_RETURN);
				flagForMyReceiptAddress = 1;
			break;
		case R.id.settle_accounts:
			// Recomputes everything from scratch, as getPayMoney does, but also builds one JSON
			// line per item for the server.
			totalAmount = 0;
			totalorderElePrice = 0 ;
			totalorderVolumePrice = 0 ;
			proTotalprice = 0 ;
			isRepeatCou = false;
			if(ginseng.size()>0)
			ginseng.clear();
			double eleprice = 0;
			double trainprice = 0;
			for (int i =0;i < getListFromCard.size();i++) {
				ginseng.add(getListFromCard.get(i).getOrderfoodsentity().get(0));
			}
			int size = ginseng.size();
			array = new JSONArray();
			for (int i = 0; i < size; i++) {
				try {
					String tempForActivityDetail = ginseng.get(i).getActdetailid();
					// Once a repeat is found for any item, later items no longer look, so it stays found.
					for (int j = 0; j < size && !isRepeatCou; j++) {
						String tempForActivityDetail1 = ginseng.get(j).getActdetailid();
						if(tempForActivityDetail.equals(tempForActivityDetail1) && !tempForActivityDetail1.equals("-1") && i!=j){
							isRepeatCou = true ;
							break ;
						}else{
							isRepeatCou = false;
						}
					}
					OrderGoodsEntity orderGoodsEntity = ginseng.get(i);
					String unitName = orderGoodsEntity.getGoodsName();
					int getCount = orderGoodsEntity.getGoodsCount();
					double getPrice = Double.parseDouble(orderGoodsEntity.getPrice());
					double unitPrice = getPrice * getCount;
					double unitElePrice = Double.parseDouble(getListFromCard.get(i).getIntegral());
					double unitVolumePrice = Double.parseDouble(getListFromCard.get(i).getColumeprice());
					// The line's pay price subtracts the point count and coupon amount directly
					// from the line total, e.g. 30.0 with 0 points and a 5.0 coupon gives 25.0.
					double unitPayprice = unitPrice - unitElePrice - unitVolumePrice;
					String unitShopid = orderGoodsEntity.getShopId();
					Log.i(TAG, "是否得到shopId " + unitShopid);
					/* 增加组装商品分类信息 */
					String unitProid = orderGoodsEntity.getProid();
					Log.i(TAG, "是否得到proid " + unitProid);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("name", unitName);
					jsonObject.put("itemnum", String.valueOf(getCount));
					jsonObject.put("saleprice", String.valueOf(getPrice));
					jsonObject.put("eleprice", String.valueOf(unitElePrice));
					jsonObject.put("totalprice", String.valueOf(unitPrice));
					jsonObject.put("payprice", String.valueOf(unitPayprice));
					jsonObject.put("volumeprice", String.valueOf(unitVolumePrice));
					// Read through the cart entry, which holds the same goods entity that ginseng
					// holds at this index.
					jsonObject.put("actdetailid", getListFromCard.get(i).getOrderfoodsentity().get(0).getActdetailid());
					jsonObject.put("shopid", unitShopid);
					jsonObject.put("proid", unitProid);
					array.put(jsonObject);
					totalAmount = totalAmount + unitPrice;
					totalorderElePrice = totalorderElePrice + unitElePrice;
					totalorderVolumePrice = totalorderVolumePrice + unitVolumePrice;
					
					
				} catch (Exception e) {
					e.printStackTrace();
					// An item that cannot be priced stops the order: nothing is submitted.
					message = e.getMessage();
					myHandler.sendEmptyMessage(1);
					return;
				}
			
			}
			// Unlike getPayMoney, a missing ratio here stops the submit after the toast.
			if(totalorderElePrice>0){
				if(integralConvert > 0){
					eleprice = totalorderElePrice/integralConvert ;
				}else{
					eleprice = 0 ;
					ToastUtil.showShort(SettleAccountsActivity.this, "兑换比例出现问题，请于运营商联系!");
					break ;
				}
			}else{
				eleprice = 0 ;
			}
			double totalprice = totalAmount - eleprice - totalorderVolumePrice ;
			// proTotalprice is the undiscounted goods total, sent alongside the discounted one.
			proTotalprice = totalAmount;
			double volumeprice = totalorderVolumePrice;
			
			if (payway.equals("0")) {
				trainprice = 0;
			} else if (payway.equals("1")) {
				trainprice = Double.parseDouble(cost);
			}

			 // The note sent with every order is a single space.
			 note = " ";
			
			totalprice = totalprice>0?totalprice:0 ;
			double payprice = totalprice + trainprice;
			tv_TotalPrice.setText(payprice+"元");
			
			System.out.println(array.toString());
			// Checks run in order: address chosen, enough points, no repeated coupon, network
			// available; the first to fail shows a message and nothing is sent.
			if(StringUtils.isEmpty(addressAdd) 
					|| StringUtils.isEmpty(nameAdd) || StringUtils.isEmpty(phoneAdd) ){
				ToastUtil.showShort(SettleAccountsActivity.this, "请选择收货地址!");
				break ;
			}else{
				//判断积分是否超支
				if(total_integ < totalorderElePrice){
					ToastUtil.showShort(SettleAccountsActivity.this, "您的积分数不够!");
					break ;
				}else
				//判断是否重复使用优惠劵
				if(isRepeatCou){
					ToastUtil.showShort(SettleAccountsActivity.this, "存在重复使用优惠劵，请重新选择优惠方式!");
					break ;
				}
				if(NetCheck.isNetworkAvailable(SettleAccountsActivity.this)){
					// eleprice carries total points, volumeprice the total coupon amount, and
					// payprice the clamped goods total plus freight.
					sendOrderCaculateRequest(array.toString(), totalprice, proTotalprice, totalorderElePrice,
							volumeprice, payprice, note, trainaddid, trainprice, payway);
				}else{
					DialogUtil.ShowDialog(SettleAccountsActivity.this);
				}
			}
			break;
			
		}

	}
	
	
	/**
	 * Results other than RESULT_OK are ignored; each expected extra must be present, since
	 * toString is called on it.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ADDRESS_RETURN:
				// Labels get a trailing space, while the stored values are trimmed; the settle
				// check tests the stored values.
				address.setText(data.getStringExtra("address").toString() + " ");
				name.setText(data.getStringExtra("name").toString() + " ");
				phone.setText(data.getStringExtra("phone").toString() + " ");
				addressAdd = data.getStringExtra("address").toString().trim();
				nameAdd = data.getStringExtra("name").toString().trim();
				phoneAdd = data.getStringExtra("phone").toString().trim();
				trainaddid = data.getStringExtra("trainaddid").toString().trim();
				lat = data.getStringExtra("lat").toString().trim();
				lng = data.getStringExtra("lng").toString().trim();
				// New coordinates need a fresh freight quote, which arrives as handler message 5.
				sendGetCostRequest();
				break;
			case MYCOUPON_RETURN:
				// itemCount is the list index as a string; the chosen coupon replaces any points
				// on that item, so an item never carries both.
				String position = data.getStringExtra("itemCount").toString();
				String quoTa = data.getStringExtra("quoTa").toString();
				getListFromCard.get(Integer.valueOf(position)).setCouponFlag(true);
				getListFromCard.get(Integer.valueOf(position)).setIntegralFlag(false);
				String actdetailid = data.getStringExtra("actdetailid");
				getListFromCard.get(Integer.valueOf(position)).setColumeprice(quoTa);
				getListFromCard.get(Integer.valueOf(position)).setIntegral("0");
				// An actdetailid of -1 keeps the item's existing one; the value must be numeric,
				// or parseDouble throws.
				if(Double.parseDouble(actdetailid) != -1){
					getListFromCard.get(Integer.valueOf(position)).getOrderfoodsentity().get(0).setActdetailid(actdetailid);
				}
				settleAccountsAdapter.refreshAdapter(getListFromCard);
				tv_TotalPrice.setText(getPayMoney() + "元");
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
