/*
 * Shows the points history of the user whose id is stored in the "user_info" preferences, as a
 * paged pull-to-refresh list. onCreate builds the views and loads page 1. Pulling down reloads
 * from page 1, and pulling up asks for the next page through commonRequest. Each response's
 * records are appended to list, the same instance the adapter was built on, and mHandler then
 * refreshes the adapter or toasts the stored message. page1 and retried carry the paging and
 * single-retry state from one request to the next.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.IntegrationEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DialogUtil;
import com.dralaza.gaochun.utils.ListUtils;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.NetCheck;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.IntegrationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心：积分历史
 * 
 */
public final class IntegrationActivity extends Activity {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位

	public static final String TAG = "IntegrationActivity";

	private TextView title_tv;

	private ImageButton goback_ib;

	// 刷新列表对象
	private PullToRefreshListView mPullRefreshListView;
	// 判断是否上拉或下拉刷新列表数据
	private int isUpOrDown = -1;
	// 第几页
	private int page1 = 1;

	private SharePreferenceUtil sharePreferenceUtil;

	/** 总积分 */
	private String total_integral;
	private String useId;

	private String onlyTotal = "1";

	/**
	 * Records parsed from the latest successful response; a new list is made for each response and
	 * then appended to list.
	 */
	private List<IntegrationEntity> pageList;
	/**
	 * Rows shown by the adapter: initData hands this same instance to IntegrationAdapter, and
	 * later code only clears it on pull-down or appends to it, never replaces it.
	 */
	private List<IntegrationEntity> list;

	private String message;
	private LodingWaitUtil lodingWaitUtil;
	private IntegrationAdapter adapter;
	static final int MENU_SET_MODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integration_layout);
		lodingWaitUtil = new LodingWaitUtil(this);

		// initView has to run first, because initData sets the adapter on the list view that
		// initView looks up.
		initView();

		initData();

		// 请求积分历史数据
		if (NetCheck.isNetworkAvailable(this)) {
			sendRequestIntegralHistory(1);
		} else {
			DialogUtil.ShowDialog(this);
		}
	}

	private void initData() {

		list = new ArrayList<IntegrationEntity>();

		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");

		useId = sharePreferenceUtil.getUserId();

		adapter = new IntegrationAdapter(this, list, total_integral);
		// 设置适配器
		mPullRefreshListView.setAdapter(adapter);
	}

	// 初始化UI
	private void initView() {
		title_tv = (TextView) findViewById(R.id.title);
		title_tv.setText("积分");
		goback_ib = (ImageButton) findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// 刷新加载更多的回调接口
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

				isUpOrDown = 1; // 下拉

				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// 设置上一次更新的时间
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				commonRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				isUpOrDown = 0; // 上拉

				commonRequest();
			}
		});
	}

	/**
	 * Reached only from the two pull callbacks, which set isUpOrDown to 0 or 1 first; the initial
	 * -1 matches neither branch. Example: with pages 1 and 2 loaded, page1 is 2, a pull-up asks
	 * for page 3, and a later failure that is not retried sets page1 back to 2.
	 */
	private void commonRequest() {
		if (isUpOrDown == 0) {

			// page1 is advanced before the request and rolled back if there is no network or the
			// request fails, so the next pull asks for the same page again.
			page1++;

			if (NetCheck.isNetworkAvailable(IntegrationActivity.this)) {
				sendRequestIntegralHistory(page1);
			} else {
				page1--;
				DialogUtil.ShowDialog(IntegrationActivity.this);
			}

		} else if (isUpOrDown == 1) {

			// Pull-down starts over: page1 returns to 1 and the rows are cleared, so the page 1
			// response refills the list instead of being appended after the old rows.
			page1 = 1;

			if (ListUtils.isNotEmpty(list)) {
				list.clear();
			}

			if (NetCheck.isNetworkAvailable(IntegrationActivity.this)) {
				sendRequestIntegralHistory(page1);
			} else {
				DialogUtil.ShowDialog(IntegrationActivity.this);
			}
		}
	}

	// 积分历史
	private void sendRequestIntegralHistory(final int page) {
		RequestParams rq = new RequestParams();

		rq.put("userid", useId);
		rq.put("page", String.valueOf(page));
		rq.put("onlyTotal", onlyTotal);
		rq.put("pageSize", Macro.PAGESIZE);

		// Callbacks run as onStart (show the loading dialog), then onSuccess or onFailure, then
		// onFinish (hide it and end the pull-refresh animation).
		HttpUtil.post(DConfig.getUrl("/integral/integralController/integralHistory.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						lodingWaitUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);

						Log.i(TAG, "Get 请求返回成功JSON值: " + content);

						try {
							JSONObject jsonObj = new JSONObject(content);
							// optInt yields 0 when status is missing or not a number, so such a
							// response takes the success branch; any other status stores message
							// but posts nothing, leaving the list unchanged.
							int status = jsonObj.optInt("status");
							message = jsonObj.optString("message");

							if (status == 0) {

								pageList = new ArrayList<IntegrationEntity>();

								// If result, pageView or records is absent, optJSONObject or
								// optJSONArray returns null and the next call throws a
								// NullPointerException, which the catch below turns into a toast.
								JSONObject resultObj = jsonObj.optJSONObject("result");
								JSONObject pageViewObj = resultObj.optJSONObject("pageView");
								JSONArray recordsArr = pageViewObj.optJSONArray("records");
								int length = recordsArr.length();
								for (int i = 0; i < length; i++) {
									JSONObject jsonObject = recordsArr.optJSONObject(i);
									IntegrationEntity ie = new IntegrationEntity();

									// 创建时间
									ie.setCreatetime(jsonObject.optString("createtime"));
									// 积分ID
									ie.setIntegid(jsonObject.optString("integid"));
									// 积分类型
									ie.setInteType(jsonObject.optString("type"));
									// 项目积分ID
									ie.setItemintegid(jsonObject.optString("integitemid"));
									// 项目积分值
									ie.setItemInteg(jsonObject.optString("integ"));

									// 总积分值
									ie.setTotal_integral(resultObj.optString("integ"));

									// The total and integralConvert come from result, not from the
									// record, so every row of a page carries the same two values.
									ie.setIntegralConvert(resultObj.optString("integralConvert"));

									pageList.add(ie);
								}

								// 新数据追加到列表末尾
								list.addAll(pageList);

								mHandler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							message = e.getMessage();
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// 服务器无响应时重新请求
						if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
							// The same page is sent again; retried stays true until a success, so
							// a second such failure falls through to the page rollback.
							retried = true;
							sendRequestIntegralHistory(page);
						} else if (page > 1) {
							// 加载更多失败, 页码退回
							page1 = page - 1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lodingWaitUtil.cancelAlertDialog();
						mPullRefreshListView.onRefreshComplete();
					}

				});
	}

	/**
	 * what 0 refreshes the adapter from list; what 1 toasts the message field stored by the
	 * response parser.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				refreshAdapter(list);

				break;
			case 1:
				ToastUtil.showShort(IntegrationActivity.this, message);
				break;
			}
		}
	};

	private void refreshAdapter(final List<IntegrationEntity> list) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Hands the adapter the shared list after it has been appended to; runOnUiThread
				// keeps the update on the main thread whichever thread posts it.
				adapter.refreshAdapter(list);
			}
		});
	}

}
