/*
 * Shows the user's orders in three tabs (pending, finished, cancelled) on a pull-to-refresh list.
 * Each tab has its own cached list and page counter. A POST fetches one page for a tab, and its
 * records are appended to that tab's cache. If that tab is still selected, the whole cache is
 * copied into listForView, the list the adapter was built on. The HTTP callback then posts a
 * message to myHandler, which refreshes the adapter. initView must run before initData, because
 * initData sets the adapter on the listView that initView finds.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.OrderGoodsEntity;
import com.dralaza.gaochun.entity.OrderInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DialogUtil;
import com.dralaza.gaochun.utils.ListUtils;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.NetCheck;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.MyOrderAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单Activity
 */

public class MyOrderActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Set just before the single retry in onFailure and cleared by any successful reply, so each
	 * success re-arms one more retry.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	
	public static final String TAG = "MyOrderActivity";
	private RadioGroup radioGroup1;
	private RadioButton orderHanle;
	private RadioButton orderFinish;
	private RadioButton orderCancel;
	private PullToRefreshListView listView;
	private MyOrderAdapter orderAdapter;
	private SharePreferenceUtil sharePreferenceUtil;
	private String userId;
	private List<OrderInfoEntity> listForTemp;
	/**
	 * Per-tab caches holding every page loaded so far for that tab; pull-down clears the selected
	 * one before re-requesting page 1.
	 */
	private List<OrderInfoEntity> handlerList;
	private List<OrderInfoEntity> finishList;
	private List<OrderInfoEntity> cancelList;
	/**
	 * Shared with MyOrderAdapter and refilled in place from a tab cache, so clearing it empties
	 * what the adapter shows on its next refresh.
	 */
	private List<OrderInfoEntity> listForView;
	/**
	 * Filled from the reply's "message" field or from a parse exception's message, and shown as a
	 * toast only on MESSAGE_REFRESH_ERROR.
	 */
	private String message; // 请求返回的信息
	private LodingWaitUtil lodingWaitUtil;
	/**
	 * Static, so these flags outlive this instance; initView resets them to tab 1, and
	 * setJustOneTrue keeps exactly one of them true.
	 */
	private static boolean isTab1Selected = true;
	private static boolean isTab2Selected = false;
	private static boolean isTab3Selected = false;
	/**
	 * One-based page number for each tab, sent as "page"; pull-up increments it before requesting
	 * and pull-down resets it to 1.
	 */
	private int page1 = 1;
	private int page2 = 1;
	private int page3 = 1;
	/**
	 * Set to 0 by pull-up and 1 by pull-down; while it is still -1, commonRequest sends nothing.
	 */
	private int isUpOrDown = -1; // -1默认值标示
	/**
	 * 消息:刷新订单列表 / 刷新并提示错误信息
	 */
	private static final int MESSAGE_REFRESH_INFO = 0;
	private static final int MESSAGE_REFRESH_ERROR = 1;
	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there; both messages redraw listForView, and the error message also toasts.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_REFRESH_INFO:
				refreshAdapter(listForView);
				break;
			case MESSAGE_REFRESH_ERROR:
				refreshAdapter(listForView);
				ToastUtil.showShort(MyOrderActivity.this, message);
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_activity);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		initData();
	}

	/**
	 * 发送获取订单列表请求
	 */
	private void sendGetMyOrderListRequest(final String state,final int pageNum) {
		// The userid comes from shared preferences, and the page size is a fixed constant.
		RequestParams rq = new RequestParams();
		rq.put("userid", userId);
		rq.put("page", String.valueOf(pageNum));
		rq.put("pageSize", Macro.PAGESIZE);
		rq.put("state", state);

		HttpUtil.post(DConfig.getUrl("/order/orderController/getMyOrderList.do"),
				rq, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						//开启progressBar
		       			lodingWaitUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Resetting here lets a later "failed to respond" error retry once again.
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						boolean empty = StringUtils.isEmpty(content);

						try {
							
							// An empty body sends no message, so the list and toast stay untouched
							// while onFinish still closes the dialog.
							if (!empty) {

								JSONObject jsonObj = new JSONObject(content);
								// optInt returns 0 when "status" is absent, so a reply without it
								// takes the success branch.
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								if (status == 0) {// 成功的操作
									// With status 0 but an empty message, no records are parsed,
									// yet the refresh message below is still sent.
									if (!StringUtils.isEmpty(message)) {
										List<OrderInfoEntity> orderInfoEntityList = new ArrayList<OrderInfoEntity>();
										JSONObject jsonData = jsonObj
												.getJSONObject("result");
										JSONArray jsonRecordsArr = jsonData
												.getJSONArray("records");
										for (int i1 = 0; i1 < jsonRecordsArr
												.length(); i1++) {
											// All numeric and text fields are read with optString,
											// so an absent field does not throw a JSONException
											// here.
											// A missing or blank state or item count throws
											// NumberFormatException, which is caught below.
											OrderInfoEntity orderInfoEntity = new OrderInfoEntity();

											// Every record becomes one order holding a single
											// goods entry built from the same JSON object.
											OrderGoodsEntity orderGoodsEntity = new OrderGoodsEntity();
											List<OrderGoodsEntity> orderGoodsEntityList = new ArrayList<OrderGoodsEntity>();

											JSONObject jsonOrderInfo = jsonRecordsArr.getJSONObject(i1);
											//订单Id
											orderInfoEntity.setOrderId(jsonOrderInfo.optString("orderid"));
											//订单时间
											orderInfoEntity.setOrderTime(jsonOrderInfo.optString("createtime"));
											//订单状态
											orderInfoEntity.setState(Integer.parseInt(jsonOrderInfo.optString("state")));
											//订单图片路径
											orderGoodsEntity.setPicPath(DConfig.getUrl("/upload")+jsonOrderInfo.optString("imagefile"));
											//订单商品数量
											orderGoodsEntity.setGoodsCount(Integer.parseInt(jsonOrderInfo.optString("itemnum")));
											//订单商品标题
											orderGoodsEntity.setGoodsName(jsonOrderInfo.optString("name"));
											// The image path is the upload base URL with the
											// record's "imagefile" value appended directly.
											orderGoodsEntity.setProid(jsonOrderInfo.optString("proid"));
											//订单总价
											orderGoodsEntity.setPrice(jsonOrderInfo.optString("sellprice"));
											
											orderGoodsEntityList.add(orderGoodsEntity);
											orderInfoEntity
													.setOrderGoodsentity(orderGoodsEntityList);
											orderInfoEntityList
													.add(orderInfoEntity);
										}
										// The full cached list for the tab replaces listForView,
										// not just the new page. Loading more pages therefore
										// grows the cache, and the view always shows every page
										// loaded so far.
										// A reply for a tab that is no longer selected only fills
										// that tab's cache.
										if (state.equals(Macro.ORDER_HANDLE)) {// 获取未处理订单
											// The page is added only after the whole loop
											// succeeds, so a parse error part way leaves every
											// cache unchanged.
											handlerList.addAll(orderInfoEntityList);

											if (getJustOneTrue() == 1) {
												if (listForView.size()>0) {
													listForView.clear();
												}
												listForView.addAll(handlerList);
											}

										} else if (state.equals(Macro.ORDER_FINISH)) {// 获取完成订单
											finishList.addAll(orderInfoEntityList);
											if (getJustOneTrue() == 2) {
												if (listForView.size()>0) {
													listForView.clear();
												}
												listForView.addAll(finishList);
											}
											
										} else if (state.equals(Macro.ORDER_CANCLE)) {// 获取废弃订单
											cancelList.addAll(orderInfoEntityList);
											if (getJustOneTrue() == 3) {
												if (listForView.size()>0) {
													listForView.clear();
												}
												listForView.addAll(cancelList);
											}
											
										}

									}
									// Sent even when state matches none of the three tabs, which
									// just redraws the current list.
									myHandler.sendEmptyMessage(MESSAGE_REFRESH_INFO);
								} else {// 后台操作异常
									
									myHandler
											.sendEmptyMessage(MESSAGE_REFRESH_ERROR);
								}

							}

						} catch (JSONException | NumberFormatException e) {
							e.printStackTrace();
							message = e.getMessage();
							
							// The caches are untouched here, so the toast shows over the previous
							// list.
							myHandler.sendEmptyMessage(MESSAGE_REFRESH_ERROR);
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable error) {
						// Only this exact failure message triggers a retry, with the same state
						// and page, once until a request succeeds. Any other failure shows no message and
						// leaves the list as it was.
						if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
							retried = true;
							// Re-sends the same state and page number; because retried is now
							// true, a second identical failure stops without a message.
							sendGetMyOrderListRequest(state,pageNum);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closes the dialog opened in onStart, whether the request succeeded or
						// failed.
						lodingWaitUtil.cancelAlertDialog();
					}

				});
	}

		/**
		 * 公用请求
		 */
		private void commonRequest(){
			// Pull-up example: pending tab at page1 = 1 becomes page1 = 2, and that page's records
			// are appended to handlerList and shown after page 1.
			if (isUpOrDown ==0) {//上拉加载
				if (getJustOneTrue()==1 ) {
					page1++;
					sendGetMyOrderListRequest(Macro.ORDER_HANDLE,page1);
				}else if (getJustOneTrue()==2) {
					page2++;
					sendGetMyOrderListRequest(Macro.ORDER_FINISH,page2);
				}else if (getJustOneTrue()==3) {
					page3++;
					sendGetMyOrderListRequest(Macro.ORDER_CANCLE,page3);
				}
			}else if (isUpOrDown==1) {//下拉刷新
				if (getJustOneTrue()==1 ) {
					// The cache is cleared before the request, so the reply rebuilds the list from
					// page 1 instead of appending; listForView keeps the old rows until that reply
					// arrives.
					page1=1;
					//先清除数据
					if (ListUtils.isNotEmpty(handlerList)) {
						handlerList.clear();
					}
					sendGetMyOrderListRequest(Macro.ORDER_HANDLE,page1);
				}else if (getJustOneTrue()==2) {
					page2=1;
					//先清除数据
					if (ListUtils.isNotEmpty(finishList)) {
						finishList.clear();
					}
					sendGetMyOrderListRequest(Macro.ORDER_FINISH,page2);
				}else if (getJustOneTrue()==3) {
					page3=1;
					//先清除数据
					if (ListUtils.isNotEmpty(cancelList)) {
						cancelList.clear();
					}
					sendGetMyOrderListRequest(Macro.ORDER_CANCLE,page3);
				}
				
			}
		}
	/**
	 * 初始化界面
	 */
	private void initView() {
		// Resets the static flags, which may still point to another tab from an earlier instance.
		setJustOneTrue(1);// 设置第一个为true
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radioGroup1.setOnCheckedChangeListener(this);
		orderHanle = (RadioButton) findViewById(R.id.orderHanle);
		orderFinish = (RadioButton) findViewById(R.id.orderFinish);
		orderCancel = (RadioButton) findViewById(R.id.orderCancel);

		RelativeLayout rl = (RelativeLayout) findViewById(R.id.myOrder_head);
		TextView title = (TextView) rl.findViewById(R.id.title);
		title.setText("我的订单");
		ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Item clicks map through listForView in onItemClick.
		listView.setOnItemClickListener(this);
		
		// 上拉/下拉刷新响应事件
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Do work to refresh the list here.
				isUpOrDown = 1;
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The task only closes the refresh indicator after a fixed 400 ms and does not
				// wait for the HTTP reply started by commonRequest.
				new GetDataTask().execute();
				//发送请求
				commonRequest();		
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				new GetDataTask().execute();
				// The order relative to execute does not matter, because the task's onPostExecute
				// runs later on the main thread, after commonRequest has already read this flag.
				isUpOrDown = 0;
				//发送请求
				commonRequest();
			}

		});
	}

	/**
	 * 设置只有一个true
	 * 
	 * @param position
	 */
	private void setJustOneTrue(int position) {
		// Any position other than 1 to 3 leaves all three flags as they were.
		if (position == 1) {
			isTab1Selected = true;
			isTab2Selected = false;
			isTab3Selected = false;
		} else if (position == 2) {
			isTab1Selected = false;
			isTab2Selected = true;
			isTab3Selected = false;
		} else if (position == 3) {
			isTab1Selected = false;
			isTab2Selected = false;
			isTab3Selected = true;
		}
	}

	/**
	 * 获取设置好的为true的position
	 * @return 没有设置好，返回-1
	 */
	private int getJustOneTrue() {
		// Every call of setJustOneTrue sets all three flags, so -1 appears only if a flag is
		// changed some other way.
		int ret = -1;
		if (isTab1Selected && !isTab2Selected
				&& !isTab3Selected) {
			ret = 1;
		} else if (!isTab1Selected && isTab2Selected
				&& !isTab3Selected) {
			ret = 2;
		} else if (!isTab1Selected && !isTab2Selected
				&& isTab3Selected) {
			ret = 3;
		}
		return ret;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// All lists must exist before the adapter is built and the first request can reply.
		handlerList = new ArrayList<OrderInfoEntity>();
		finishList = new ArrayList<OrderInfoEntity>();
		cancelList = new ArrayList<OrderInfoEntity>();
		listForView = new ArrayList<OrderInfoEntity>();
		listForTemp = new ArrayList<OrderInfoEntity>();
		sharePreferenceUtil = new SharePreferenceUtil(this,
				"user_info");
		userId = sharePreferenceUtil.getUserId();
		// The adapter receives listForView itself, which is why later code mutates that list in
		// place instead of replacing it.
		orderAdapter = new MyOrderAdapter(this, listForView);
		listView.setAdapter(orderAdapter);
		// 判断网络先是否连通
		if (NetCheck.isNetworkAvailable(MyOrderActivity.this)) {
			// The first load is the pending tab, page 1; without a network, only the dialog is
			// shown.
			sendGetMyOrderListRequest(Macro.ORDER_HANDLE,page1);
		} else {
			DialogUtil.ShowDialog(MyOrderActivity.this);
		}
	}

	// 数据刷新
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// An interrupt just ends the wait early; the result is always null.
				Thread.sleep(400);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Stops the pull-to-refresh animation for both pull directions.
			listView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

	/**
	 * 刷新adapter
	 * @param items 将所享显示的数据传给我
	 */
	private void refreshAdapter(final List<OrderInfoEntity> items) {
		
			// When called from myHandler, the caller is already on the main thread, so the
			// runnable runs at once.
			MyOrderActivity.this.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					orderAdapter.refreshAdapter(items);	
				}
			});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:// 返回
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(MyOrderActivity.this,
				OrderDetalActivity.class);
		// Subtracting one maps list position 1 to the first order, so the row at position 0 is
		// never taken as an order.
		intent.putExtra("orderId", listForView.get(position-1).getOrderId());
		startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 获取当前选择的RadioButton对象
		int radioButtonId = radioGroup1.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) findViewById(radioButtonId);

		switch (rb.getId()) {
		case R.id.orderHanle:

			setJustOneTrue(1);
			// 先清空原有listForView集合的内容
			if (ListUtils.isNotEmpty(listForView)) {
				listForView.clear();
			}
			if (ListUtils.isNotEmpty(handlerList)) {
				listForView.addAll(handlerList);
				// 重新刷新Listview
				refreshAdapter(listForView);
			} else {
				if (NetCheck.isNetworkAvailable(this)) {
					// Uses the tab's current page counter, which stays as it was before the tab
					// was left.
					sendGetMyOrderListRequest(Macro.ORDER_HANDLE,page1);
				} else {
					DialogUtil.ShowDialog(this);
				}
			}
			break;
		case R.id.orderFinish:
			setJustOneTrue(2);
			// 先清空原有listForView集合的内容
			if (ListUtils.isNotEmpty(listForView)) {
				listForView.clear();
			}
			if (ListUtils.isNotEmpty(finishList)) {

				listForView.addAll(finishList);
				// 重新刷新Listview
				refreshAdapter(listForView);
			} else {
				// 判断网络先是否连通
				if (NetCheck.isNetworkAvailable(this)) {
					// A reply that comes after the user has switched away only fills finishList,
					// because the success handler checks the selected tab.
					sendGetMyOrderListRequest(Macro.ORDER_FINISH,page2);
				} else {
					DialogUtil.ShowDialog(this);
				}
			}
			break;
		case R.id.orderCancel:
			setJustOneTrue(3);
			// 先清空原有listForView集合的内容
			if (ListUtils.isNotEmpty(listForView)) {
				listForView.clear();
			}
			if (ListUtils.isNotEmpty(cancelList)) {

				listForView.addAll(cancelList);
				// 重新刷新Listview
				refreshAdapter(listForView);
			} else {
				// 判断网络先是否连通
				if (NetCheck.isNetworkAvailable(this)) {
					// Like the other tabs, this fetches only when cancelList is empty; a non-empty
					// cache is shown without a new request.
					sendGetMyOrderListRequest(Macro.ORDER_CANCLE,page3);
				} else {
					DialogUtil.ShowDialog(this);
				}
			}
			break;

		default:
			break;
		}
	}

}
