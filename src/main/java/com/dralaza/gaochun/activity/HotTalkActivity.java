/*
 * Shows one shop's chat board as a paged pull-to-refresh list, where each entry is a message with
 * its replies nested under it. The shop id comes from the launching intent. sendGetChatList posts
 * page, pageSize and shopid to getChatList and parses the JSON into MessageInfoEntity parents,
 * each holding a list of child replies. Results go through mHandler, which either refreshes the
 * adapter over the shared messageInfoList or shows resultMessage in a toast. Pulling down resets
 * to page 1 and pulling up asks for the next page; a failed request steps the page counter back so
 * the same page is asked for again.
 */
package com.dralaza.gaochun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaza.gaochun.BaseActivity;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.MessageInfoEntity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.HotTalkAdapter;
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
 * 热门聊聊activity.包含留言，评论，和回复
 */
public class HotTalkActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared by every request. The first "failed to respond" error sets it and triggers one
	 * resend, so further such errors are not retried until a successful response clears it.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位

	public static final String TAG = "HotTalkActivity";

	/**
	 * Points to the most recently created instance; it is set in onCreate.
	 */
	public static HotTalkActivity instance = null;

	private PullToRefreshListView mPullRefreshListView;

	/**
	 * Page last requested by a pull gesture. The first load in onCreate passes 1 directly and
	 * leaves this field at its initial 1.
	 */
	private int page = 1;

	/**
	 * Written by the network callback and read by mHandler's case 1 to fill the toast.
	 */
	private String resultMessage;

	/**
	 * The same list object is handed to the adapter, so parsing mutates what the list view shows.
	 */
	public List<MessageInfoEntity> messageInfoList;

	public HotTalkAdapter hotTalkAdapter;

	/** 操作的状态为发表 */
	public static final int FB = 1;

	public static final String PARENTID = "parentId";

	/** 留言状态 */
	public static int STATE_MESSAGE = 1;
	/** 评论状态 */
	public static int STATE_COMMENT = 2;
	/** 回复状态 */
	public static int STATE_REPLY = 3;

	/**
	 * Intent extra key whose value is one of the STATE_ constants.
	 */
	public static String MESSAGESTATE = "messageState";

	/** 上拉还是下拉：0：上拉，-1：默认，1：下拉 */
	private int isUpOrDown = -1;

	/** 用户所在商铺的id */
	private String shopId;

	private SharePreferenceUtil sharePreferenceUtil;

	private LodingWaitUtil lodingUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_talk_layout);

		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");

		lodingUtil = new LodingWaitUtil(this);

		instance = this;

		// Stays null when the launching intent carries no store id extra; it is sent as the shopid
		// parameter either way.
		shopId = getIntent().getStringExtra(StoreSimpleInfoEntity.STORE_ID);

		initView();
		sendGetChatList(1);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		TextView tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("聊聊");

		ImageButton goback_ib = (ImageButton) this
				.findViewById(R.id.title_left_btn);
		goback_ib.setVisibility(View.VISIBLE);
		goback_ib.setOnClickListener(this);

		Button rightButton = (Button) this
				.findViewById(R.id.title_right_txt_btn);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("发表");
		rightButton.setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.hot_talk_list);

		// 实现listview的上拉和下拉刷新
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// 下拉刷新
				isUpOrDown = 1;

				// Abbreviated date and time of this refresh, shown as the "last updated" label.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				commonRequest();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				// 上拉加载
				isUpOrDown = 0;
				commonRequest();
			}
		});

		messageInfoList = new ArrayList<MessageInfoEntity>();

		// 设置listview的adapter
		hotTalkAdapter = new HotTalkAdapter(this, messageInfoList);
		mPullRefreshListView.setAdapter(hotTalkAdapter);

	}

	/**
	 * 获取留言或回复信息的一些通用操作
	 */
	private void commonRequest() {
		// -1, the initial value, sends nothing. Example: at page 3 a pull-up requests page 4, and
		// a pull-down resets to page 1.
		if (isUpOrDown == 0) {
			page++;
			sendGetChatList(page);
		} else if (isUpOrDown == 1) {
			page = 1;
			sendGetChatList(page);
		}
	}

	/**
	 * 获取聊聊列表
	 * 
	 * @param page
	 *            当前页数
	 */
	private void sendGetChatList(int page) {
		// Inside this method and its callback, page means the parameter, not the field, so each
		// response is judged by the page it asked for.
		RequestParams rq = new RequestParams();
		rq.put("page", Integer.toString(page));
		rq.put("pageSize", Macro.PAGESIZE);
		rq.put("shopid", shopId);

		HttpUtil.post(DConfig.getUrl("/review/reviewController/getChatList.do"), rq,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						lodingUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Any successful response re-arms the single retry used in onFailure.
						retried = false;
						String result = StringUtils.byteToString(responseBody);
						// An empty body changes nothing and shows no toast; onFinish still hides
						// the loading dialog.
						if (!StringUtils.isEmpty(result)) {
							try {
								result = StringUtils.cutStr(result);
								JSONObject jsonObj = new JSONObject(result);

								// Status 0 means success. optInt also returns 0 when the key is
								// absent, so a body without a status takes this branch.
								int status = jsonObj.optInt("status");
								resultMessage = jsonObj.optString("message");
								if (status == 0) {
									// 第一页为刷新，先清空旧数据
									if (page == 1) {
										messageInfoList.clear();
									}
									result = jsonObj.optString("result");
									if (!StringUtils.isEmpty(result)) {
										// If result is not a JSON object, or it has no records
										// array, the next steps throw and land in the catch, which
										// shows a toast.
										JSONObject jsonObjResult = jsonObj
												.optJSONObject("result");

										JSONArray jsonObjRecords = jsonObjResult
												.optJSONArray("records");

										for (int i = 0; i < jsonObjRecords
												.length(); i++) {
											JSONObject jsonObject = jsonObjRecords
													.getJSONObject(i);
											MessageInfoEntity parentInfo = new MessageInfoEntity();
											parentInfo.setCommentId(jsonObject
													.optString("plid"));
											// On a parent, the ParentId/Name/Icon fields hold the
											// author's userid, name and avatar.
											parentInfo.setParentId(jsonObject
													.optString("userid"));
											parentInfo.setParentName(jsonObject
													.optString("username"));
											parentInfo.setParentIcon(jsonObject
													.optString("headUrl"));
											parentInfo.setStoreId(jsonObject
													.optString("shopid"));
											parentInfo.setParentContent(jsonObject
													.optString("content"));
											String parentImg = jsonObject
													.optString("imgPath");
											// imgPath holds several image paths in one string,
											// split on Macro.SPLITSTR.
											parentInfo
													.setParentImg(StringUtils
															.convertStrToArray(
																	parentImg,
																	Macro.SPLITSTR));
											parentInfo
													.setParentTime(jsonObject
															.optString("time"));

											// getJSONArray throws when replyList is missing. In
											// that case the parents already appended stay in the
											// list, but the adapter is not refreshed.
											JSONArray jsonArr = jsonObject
													.getJSONArray("replyList");
											List<MessageInfoEntity> childs = new ArrayList<MessageInfoEntity>();
											for (int j = 0; j < jsonArr
													.length(); j++) {
												JSONObject jsonOb = jsonArr
														.getJSONObject(j);
												MessageInfoEntity childInfo = new MessageInfoEntity();

												childInfo.setReplyId(jsonOb
														.optString("reId"));
												// On a reply, the Parent* fields describe the sender
												// (from) and the Child* fields describe the
												// recipient (to).
												childInfo.setParentId(jsonOb
														.optString("fromId"));
												childInfo.setParentName(jsonOb
														.optString("fromName"));
												childInfo
														.setParentIcon(jsonOb
																.optString("fromHeadUrl"));
												childInfo
														.setFromShopId(jsonOb
																.optString("fromShopId"));

												childInfo.setChildId(jsonOb
														.optString("toId"));
												childInfo.setChildName(jsonOb
														.optString("toName"));
												childInfo.setChildIcon(jsonOb
														.optString("toHeadUrl"));
												childInfo
														.setChildContent(jsonOb
																.optString("content"));
												String childImg = jsonOb
														.optString("imgPath");
												childInfo
														.setChildImg(StringUtils
																.convertStrToArray(
																		childImg,
																		Macro.SPLITSTR));
												childInfo.setChildTime(jsonOb
														.optString("time"));
												childInfo
														.setToShopId(jsonOb
																.optString("toShopId"));
												childs.add(childInfo);
											}
											parentInfo.setChilds(childs);
											messageInfoList.add(parentInfo);
										}
									}
									mHandler.sendEmptyMessage(0);
								} else {
									// 上拉加载失败，退回页数，下次上拉重新请求这一页
									if (page > 1) {
										// Writes the field explicitly. Example: a pull-up moves
										// the field from 2 to 3, the server returns a non-zero
										// status, the field goes back to 2, and the next pull-up
										// requests page 3 again.
										HotTalkActivity.this.page = page - 1;
									}
									mHandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// The exception text becomes the toast. The page counter is not
								// stepped back on this path.
								resultMessage = e.getMessage();
								mHandler.sendEmptyMessage(1);
							}
						}

					}

					/*
					 * 服务器无响应时重新请求同一页
					 */
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Matches this exact error message. Example: the first such failure on
						// page 3 resends page 3; a second one before any success instead steps the
						// field back to 2. Other failures show no toast.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;
							sendGetChatList(page);
						} else if (page > 1) {
							HotTalkActivity.this.page = page - 1;
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lodingUtil.cancelAlertDialog();
						mPullRefreshListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Created with the activity on the main thread, so the adapter refresh (0) and the toast (1)
	 * run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hotTalkAdapter.refreshAdapter(messageInfoList);
				break;
			case 1:
				ToastUtil.showShort(HotTalkActivity.this, resultMessage);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {

		// 发表留言
		case R.id.title_right_txt_btn:
			// Opens the editor in message state for this shop. It is started without a request
			// code, so no result comes back here.
			intent = new Intent();
			intent.setClass(HotTalkActivity.this, HotTalkEditActivity.class);
			intent.putExtra("title", "留言");
			intent.putExtra(MESSAGESTATE, STATE_MESSAGE);
			intent.putExtra(StoreSimpleInfoEntity.STORE_ID, shopId);
			startActivity(intent);
			break;

		// 退出当前activity
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only delegates to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
