/*
 * Loads and shows the details of one order. onCreate binds the views, reads the user id from the
 * "user_info" preferences and the order id from the launching intent, then posts a request for
 * that order. The response callback parses the JSON into an OrderInfoEntity with its goods and
 * stores it in orderInfoEntityListForSys. It then sends the Handler code 0 to fill the header
 * fields and add one row per item, or code 1 to toast the shared message field. A loading dialog
 * shows while the request runs, and one kind of network error re-sends the request a single time.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.OrderGoodsEntity;
import com.dralaza.gaochun.entity.OrderInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.ListUtils;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetalActivity extends Activity {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "MyOrderActivity";
	private SharePreferenceUtil sharePreferenceUtil;
	private String userId;
	private TextView title_tv;
	private ImageView goodsIcon;
	private TextView orderprice;
	private TextView actualamount;
	private ImageButton goback_ib;
	private LodingWaitUtil lodingWaitUtil;
	private List<OrderInfoEntity> orderInfoEntityListForSys;
	private String message;
	private LinearLayout addlayout;
	private TextView tv_order_id;
	private TextView tv_state;
	private TextView tv_time;
	private TextView tv_address;
	private TextView tv_coupon;
	private TextView tv_integral_pay;
	private String orderId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detal_activity);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		ininData();
		sendGetOrderDetailRequest();
	}
	private void initView() {
		title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("订单详情");
		goback_ib = (ImageButton) findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		addlayout = (LinearLayout) findViewById(R.id.addlayout);
		// Clears any children from the layout so that only the goods rows the Handler adds later
		// appear in it.
		addlayout.removeAllViews();
		
		tv_order_id = (TextView) findViewById(R.id.tv_order_id);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_coupon = (TextView) findViewById(R.id.tv_coupon);
		tv_integral_pay = (TextView) findViewById(R.id.tv_integral_pay);
		orderprice = (TextView) findViewById(R.id.orderprice);
		actualamount = (TextView) findViewById(R.id.actualamount);
	}

	private void ininData() {
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		userId = sharePreferenceUtil.getUserId();
		orderInfoEntityListForSys = new ArrayList<OrderInfoEntity>();
		// The id comes from the "orderId" intent extra and is sent as is, so a launch without that
		// extra posts a null order id.
		orderId=getIntent().getStringExtra("orderId");
	}

	/**
	 * Only two message codes matter. Code 0 means orderInfoEntityListForSys holds a parsed order.
	 * Code 1 means message holds the text to toast. Any other code does nothing.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Only the first order in the list is shown. The header fields are set inside this
				// loop, once per item, so an order with an empty productList leaves them blank.
				// With three items, they are written three times with the same values.
				for (int i = 0; i < orderInfoEntityListForSys.get(0).getOrderfoodsentity().size(); i++) {
					LayoutInflater inflater = LayoutInflater.from(OrderDetalActivity.this);
					View view = inflater.inflate(R.layout.my_order_goods_item, null);
					ImageView goodsIcon = (ImageView) view.findViewById(R.id.goodsIcon);
					TextView goodsName = (TextView) view.findViewById(R.id.goodsName);
					TextView goodsCount = (TextView) view.findViewById(R.id.goodsCount);
					TextView goodsPrice = (TextView) view.findViewById(R.id.goodsPrice);
					ImageView goods_xian = (ImageView) view.findViewById(R.id.goods_xian);
					String itState="";
					// A state outside 1 to 4 leaves the status text empty.
					if(orderInfoEntityListForSys.get(0).getState()==1){//处理中
						itState = "处理中";
					}else if(orderInfoEntityListForSys.get(0).getState()==2){//配送中
						itState = "配送中";
					}else if(orderInfoEntityListForSys.get(0).getState()==3){//已完成
						itState = "已完成";
					}else if(orderInfoEntityListForSys.get(0).getState()==4){//已取消
						itState = "已取消";
					}
					tv_order_id.setText(orderInfoEntityListForSys.get(0).getOrderId());
					tv_state.setText(itState);
					tv_time.setText(orderInfoEntityListForSys.get(0).getOrderTime());
					tv_address.setText(orderInfoEntityListForSys.get(0).getOrderAdd());
					tv_coupon.setText(orderInfoEntityListForSys.get(0).getColumeprice()+"");
					tv_integral_pay.setText(orderInfoEntityListForSys.get(0).getEleprice()+"");
					// The order price shows totalprice and the actual amount payprice.
					orderprice.setText(orderInfoEntityListForSys.get(0).getTotalprice()+ "元");
					actualamount.setText(orderInfoEntityListForSys.get(0).getPayprice()+ "元");

					goodsName.setText(orderInfoEntityListForSys.get(0).getOrderfoodsentity().get(i).getGoodsName() + "");
					goodsCount.setText("数量： " + orderInfoEntityListForSys.get(0).getOrderfoodsentity().get(i).getGoodsCount() + "件");
					goodsPrice.setText("￥" + orderInfoEntityListForSys.get(0).getOrderfoodsentity().get(i).getPrice());
					BaseApplication.mInstance.display(orderInfoEntityListForSys.get(0).getOrderfoodsentity().get(i).getPicPath(), goodsIcon, 1);
					addlayout.addView(view);
				}

				break;
			case 1:
				ToastUtil.showShort(OrderDetalActivity.this, message);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 发送请求获取订单详情
	 */
	private void sendGetOrderDetailRequest() {
		RequestParams rq = new RequestParams();
		rq.put("userid", userId);
		rq.put("orderid", orderId);
		HttpUtil.post(DConfig.getUrl("/order/orderController/getOrderDetail.do"), rq, new AsyncHttpResponseHandler() {
			// 开始执行前
			@Override
			public void onStart() {
				super.onStart();
				lodingWaitUtil.showAlertDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Clearing the flag after any success lets a later request retry once again.
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				try {
					// An empty body sends no message, so the screen stays unfilled and only the
					// dialog is closed in onFinish.
					if (!StringUtils.isEmpty(content)) {
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
						if (status == 0) {
							if (!StringUtils.isEmpty(message)) {
								// Dropping any earlier result keeps index 0, which the Handler
								// reads, pointing at this response's order.
								if (ListUtils.isNotEmpty(orderInfoEntityListForSys)) {
									orderInfoEntityListForSys.clear();
								}
								OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
								List<OrderInfoEntity> orderInfoEntityList = new ArrayList<OrderInfoEntity>();
								JSONObject jsonResultObj = jsonObj.getJSONObject("result");
								orderInfoEntity.setOrderId(jsonResultObj.optString("orderid"));// 设置订单号
								// optString returns "" for a missing key, and parseInt("") throws
								// NumberFormatException. The catch below turns that into a toast,
								// as it does for the price and itemnum parses.
								orderInfoEntity.setState(Integer.parseInt(jsonResultObj.optString("state")));// 设置订单状态
								orderInfoEntity.setOrderTime(jsonResultObj.optString("createtime"));// 设置时间
								orderInfoEntity.setOrderAdd(jsonResultObj.optString("address"));//加入订单地址信息
								// Unlike the optString reads around it, getString throws
								// JSONException when "volumeprice" is absent, so the whole order
								// is rejected.
								orderInfoEntity.setColumeprice(jsonResultObj.getString("volumeprice"));
								orderInfoEntity.setTotalprice(Float.parseFloat(jsonResultObj.optString("totalprice")));// 设置总费用
								orderInfoEntity.setPayprice(Float.parseFloat(jsonResultObj.optString("payprice")));// 设置支付费用
								orderInfoEntity.setEleprice(Float.parseFloat(jsonResultObj.optString("eleprice")));
								// 加入已买入的商品信息
								JSONArray jsonProductListArr = jsonResultObj.getJSONArray("productList");
								List<OrderGoodsEntity> orderGoodsEntityList = new ArrayList<OrderGoodsEntity>();
								for (int i = 0; i < jsonProductListArr.length(); i++) {
									JSONObject jsonOrderGoodsObject = jsonProductListArr.getJSONObject(i);
									OrderGoodsEntity orderGoodsEntity = new OrderGoodsEntity();
									orderGoodsEntity.setProid(jsonOrderGoodsObject.optString("proid"));
									// split takes a regular expression and always returns at least
									// one element, so picPaths[0] exists. An empty "imagefile"
									// yields the upload base URL with nothing after it.
									String[] picPaths = jsonOrderGoodsObject.optString("imagefile").split(Macro.SPLITSTR);
									orderGoodsEntity.setPicPath(DConfig.getUrl("/upload") + picPaths[0]);// 设置商品图片地址
									orderGoodsEntity.setGoodsName(jsonOrderGoodsObject.optString("name"));// 设置商品名称
									orderGoodsEntity.setGoodsCount(Integer.parseInt(jsonOrderGoodsObject.optString("itemnum")));// 设置商品购买数量
									orderGoodsEntity.setPrice(jsonOrderGoodsObject.optString("sellprice"));// 设置商品价格
									orderGoodsEntityList.add(orderGoodsEntity);
								}
								orderInfoEntity.setOrderGoodsentity(orderGoodsEntityList);// 设置订单商品列表信息
								orderInfoEntityList.add(orderInfoEntity);// 加入一个订单信息
								// Exactly one order is added per response, which is why the
								// Handler uses only get(0).
								orderInfoEntityListForSys.addAll(orderInfoEntityList);
							}
							// Without a message nothing was parsed, so there is no order to show.
							if (ListUtils.isNotEmpty(orderInfoEntityListForSys)) {
								myHandler.sendEmptyMessage(0);
							}
						} else {
							// A non-zero status shows the server's message text in a toast.
							myHandler.sendEmptyMessage(1);
						}
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					// The exception text replaces the server message, so the toast shows the parse
					// error.
					message = e.getMessage();
					myHandler.sendEmptyMessage(1);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// Only this exact error text triggers a new request, once until a request
				// succeeds. Any other failure ends with no message, and the loading dialog is
				// closed in onFinish.
				if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
					// The flag is set before re-sending, so a failure of the re-sent request does
					// not trigger another one.
					retried = true;
					// 刷新订单详情
					sendGetOrderDetailRequest();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// This runs after success or failure. A re-sent request shows the dialog again in
				// its own onStart.
				lodingWaitUtil.cancelAlertDialog();
			}
		});
	}

}
