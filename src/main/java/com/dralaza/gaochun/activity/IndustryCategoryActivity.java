/*
 * Shows a paged, pull-to-refresh list of shops for one industry subcategory, filtered through two
 * drop-down panels. onCreate fetches the category tree of parents and their child subcategories,
 * and the left panel is built from it only when mHandler gets message 0. The right panel is built
 * at once from rightItems. A selection in either panel, a pull gesture, or a resume while
 * LoginActivity.isFristIn is set posts childForSer, flag, page and page size to the shop endpoint.
 * Parsed shops are appended to storeSimpleInfoList and shown through message 2. Both request kinds
 * share message, retried and pageNum.
 */
package com.dralaza.gaochun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dralaza.gaochun.BaseBackActivity;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.ChildEntity;
import com.dralaza.gaochun.entity.ParentEntity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DateUtil;
import com.dralaza.gaochun.utils.ListUtils;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.view.ViewLeft;
import com.dralaza.gaochun.view.ViewRight;
import com.dralaza.gaochun.viewcomponent.IndustryCategoryAdapter;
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
 * 类说明：行业合集Activity
 */
@SuppressLint("HandlerLeak")
public final class IndustryCategoryActivity extends BaseBackActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * One flag serves both endpoints, so a retry used by one request also blocks retries of the
	 * other until any request succeeds and resets it.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "IndustryCategoryActivity";

	private ToggleButton leftView;
	private ToggleButton rightView;
	private LinearLayout popLeft,popRight;
	private ViewLeft viewLeft;
	private ViewRight viewRight;
	/**
	 * initPopRight maps the text "不限" to flag "1" and any other choice to flag "0".
	 */
	private String[] rightItems = new String[] { "不限", "仅热门" }; // 右菜单的数据
	private PullToRefreshListView mPullRefreshListView;
	private IndustryCategoryAdapter mAdapter;
	private ArrayList<StoreSimpleInfoEntity> storeSimpleInfoList = new ArrayList<StoreSimpleInfoEntity>();
	/**
	 * message holds the last server message or exception text, which handler case 1 shows as a
	 * toast; childForSer is sent as pid and starts at "0"; flag starts at "1", matching "不限".
	 */
	private String message,childForSer="0",flag="1";
	private List<ParentEntity> parentEntityList;
	private List<ChildEntity> childEntityList;
	private LodingWaitUtil lodingUtil;
	/**
	 * Holds the last page that parsed successfully, because onSuccess sets it from the requested
	 * page string.
	 */
	private int pageNum = 1;
	private int isUpOrDown = -1;

	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.industrycategory_activity);
		lodingUtil = new LodingWaitUtil(this);
		
		initView();
		// The left panel waits for this response, but the right panel needs no server data, so it
		// is built right away.
		sendRequestGetClass();
		initPopRight();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("行业");
		leftView = (ToggleButton) findViewById(R.id.left_expandtab_view);
		rightView = (ToggleButton) findViewById(R.id.right_expandtab_view);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mAdapter = new IndustryCategoryAdapter(IndustryCategoryActivity.this,
				storeSimpleInfoList);
		mPullRefreshListView.setAdapter(mAdapter);
		// 为ListView项点击提供的监听器
		mPullRefreshListView.setOnItemClickListener(this);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新，pageNum置为1
						isUpOrDown = 1;
						// The label shows the abbreviated date and time of this pull as the
						// last-updated text.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						commonRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更多，pageNum+1
						isUpOrDown = 0;
						commonRequest();
					}
				});

		popLeft = ((LinearLayout) findViewById(R.id.popLeft));
		popRight = (LinearLayout) findViewById(R.id.popRight);

		leftView.setText("行业");
		rightView.setText("不限");

		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	// 下拉刷新/上拉加载更多  请求数据的方法
	private void commonRequest() {
		// isUpOrDown starts at -1, and a request only goes out once a pull gesture has set it to 0
		// (load next page) or 1 (reload from page 1).
		// pageNum counts a page only once onSuccess has it, so a failed pull-up asks for the same
		// page again.
		if (isUpOrDown == 0) {
			// Example: with pageNum 2, a pull-up asks for page "3", and pageNum becomes 3 only
			// when that response parses.
			sendRequestGetCategoryList(childForSer, Integer.toString(pageNum + 1),flag);
		} else if (isUpOrDown == 1) {
			// A pull-down restarts at page 1, and onSuccess empties the list before adding it,
			// because it appends records instead of replacing them; a failed reload keeps the list.
			sendRequestGetCategoryList(childForSer, "1",flag);
		}
	}
	
	/*
	 * 获取行业分类以及小分类信息
	 */
	private void sendRequestGetClass() {
		RequestParams rq = new RequestParams();
		// The category tree is posted with no parameters.
		HttpUtil.post(DConfig.getUrl("/biz/categroyController/GetClassic.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog shown here is closed in onFinish, which runs after both
						// success and failure.
						lodingUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						// An empty body sends no handler message, so no toast appears and the left
						// panel is not built.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");

								// Any non-zero status shows the server's message through handler
								// case 1.
								if (status == 0) { // SUCCESS
									String result = jsonObj
											.optString("result");
									if (!StringUtils.isEmpty(result)) {
										// optString yields "" when result is absent; a result that
										// is not an array makes getJSONArray throw, and the catch
										// reports the exception text.
										JSONArray jsonArray = jsonObj.getJSONArray("result");
										parentEntityList = new ArrayList<ParentEntity>();
										for (int i = 0; i < jsonArray.length(); i++) {
											// The field gets a fresh list for each parent, so no
											// two parents share children, and afterwards it holds
											// the last parent's children.
											childEntityList = new ArrayList<ChildEntity>();
											JSONObject jsonObject = jsonArray
													.getJSONObject(i);
											ParentEntity parent = new ParentEntity();
											parent.setParentFlag(1);
											parent.setParentId(jsonObject.optString("bizcateid"));
											parent.setParentName(jsonObject.optString("name"));
											JSONArray smallclass = jsonObject
													.getJSONArray("smallCategroyList");
											for (int j = 0; j < smallclass
													.length(); j++) {
												JSONObject jsonName = smallclass
														.getJSONObject(j);
												ChildEntity child = new ChildEntity();
												child.setChildId(jsonName
														.optString("pid"));
												child.setChildName(jsonName
														.optString("fieldName"));
												// Each child records its parent's bizcateid as its
												// own parentId.
												child.setParentId(jsonObject
														.optString("bizcateid"));
												child.setChildFlag(0);
												childEntityList.add(child);
											}
											parent.setChildEntity(childEntityList);
											
											// Every parent is stamped with the time of this parse,
											// not a server time.
											String insertTime = DateUtil.getNowTime();
											parent.setInsertTime(insertTime);
											parentEntityList.add(parent);
										}
									}
									// The handler was created on the main thread when the activity
									// was built, so initPopLeft runs there and not on the response
									// thread.
									mHandler.sendEmptyMessage(0);
								} else {
									mHandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								message = e.getMessage();
								mHandler.sendEmptyMessage(1);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only this exact error message triggers a retry, with the same callback,
						// once until a request succeeds; other failures are dropped silently.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;
							sendRequestGetClass();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lodingUtil.cancelAlertDialog();
					}
				});
	}

	/*
	 * 获取行业信息列表
	 */
	private void sendRequestGetCategoryList(String pid,String page,String flag) {
		RequestParams rq = new RequestParams();
		// pid is the chosen subcategory id, and pageSize is the fixed Macro.PAGESIZE.
		rq.put("pid", pid);
		rq.put("flag", flag);
		rq.put("pageSize", Macro.PAGESIZE);
		rq.put("page", page);
		HttpUtil.post(DConfig.getUrl("/shop/shopController/getCategoryList.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						lodingUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								if (status == 0) { // SUCCESS
									// 第1页返回成功后才清空旧的商家
									if ("1".equals(page)) {
										if (ListUtils.isNotEmpty(storeSimpleInfoList)) {
											storeSimpleInfoList.clear();
										}
									}
									String result = jsonObj.optString("result");
									if (!StringUtils.isEmpty(result)) {
										// The result must be an object whose "records" array holds
										// the shops; a missing object or array gives null, the
										// next call throws, and the catch routes it to case 1.
										JSONArray jsonStoreInfoArr = jsonObj
												.optJSONObject("result")
												.optJSONArray("records");
										int length = jsonStoreInfoArr.length();
										for (int j = 0; j < length; j++) {
											JSONObject jsonObject = jsonStoreInfoArr.optJSONObject(j);
											StoreSimpleInfoEntity storeSimpleInfoEntity = new StoreSimpleInfoEntity();

											storeSimpleInfoEntity.setStoreAddress(jsonObject.optString("address"));
											storeSimpleInfoEntity.setStoreStyle(jsonObject.optString("className"));
											storeSimpleInfoEntity.setStorePhone(jsonObject.optString("contactTel"));
											// The image URL is the upload base joined with
											// logoUrl; an empty logoUrl leaves only the base.
											storeSimpleInfoEntity.setImgUrl(DConfig.getUrl("/upload")+ jsonObject.optString("logoUrl"));
											storeSimpleInfoEntity.setStoreName(jsonObject.optString("name"));
											storeSimpleInfoEntity.setId(jsonObject.optString("shopid"));

											storeSimpleInfoList
													.add(storeSimpleInfoEntity);
										}
									}
									// A non-zero status or a parse failure skips this line, so the
									// page counter stays where it was.
									IndustryCategoryActivity.this.pageNum = Integer.parseInt(page);
									mHandler.sendEmptyMessage(2);
								} else {
									mHandler.sendEmptyMessage(1);
								}

							} catch (Exception e) {
								e.printStackTrace();
								message = e.getMessage();
								mHandler.sendEmptyMessage(1);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;
							// The retry reuses the same pid, page and flag, so a retried page-1
							// request still clears the list on success.
							sendRequestGetCategoryList(pid, page,flag);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lodingUtil.cancelAlertDialog();
						// This ends the pull animation after success or failure alike, so the list
						// never stays stuck in its refreshing state.
						mPullRefreshListView.onRefreshComplete();
					}
				});
	}

	private void refreshAdapter(final List<StoreSimpleInfoEntity> items) {
		// Every call in this class passes storeSimpleInfoList itself.
		runOnUiThread(new Runnable() {
			public void run() {
				mAdapter.refreshAdapter(items);
			}
		});
	}

	/**
	 * Message codes: 0 means the category tree has parsed; 1 means an error, so the message is
	 * toasted and the current list redrawn; 2 means a page has loaded. Case 2 falls through to
	 * default, which only breaks.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initPopLeft();
				break;
			case 1:
				ToastUtil.showShort(IndustryCategoryActivity.this, message);
				refreshAdapter(storeSimpleInfoList);
				break;
			case 2:
				refreshAdapter(storeSimpleInfoList);
			default:
				break;
			}
		}
	};

	/**
	 * 初始化左边区域
	 */
	private void initPopLeft() {
		// Each message 0 builds a new ViewLeft and adds it to popLeft.
		viewLeft = new ViewLeft(this, parentEntityList);
		viewLeft.setOnSelectListener(new ViewLeft.OnSelectListener() {

			@Override
			public void getValue(String showText,String childId,String parentId) {
				popLeft.setVisibility(View.INVISIBLE);
				leftView.setText(showText);
                leftView.setTextColor(getResources().getColor(R.color.black));
				
				// The chosen childId becomes the pid for all later pulls and pages.
				childForSer = childId;
				pageNum = 1;
				// A panel selection clears the list before the request, but a pull-down clears it
				// only on success, so a failed selection leaves an empty list for case 1 to
				// redraw.
				if (ListUtils.isNotEmpty(storeSimpleInfoList)) {
					storeSimpleInfoList.clear();
				}
				sendRequestGetCategoryList(childForSer, Integer.toString(pageNum),flag);
			}
		});
		popLeft.addView(viewLeft);
	}

	/**
	 * 初始化右边区域
	 */
	private void initPopRight() {
		viewRight = new ViewRight(this, rightItems);
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				popRight.setVisibility(View.INVISIBLE);
				rightView.setText(showText);
				rightView.setTextColor(getResources().getColor(R.color.black));
				
				// Example: choosing "仅热门" sets flag "0", and the list then restarts at page 1
				// under that flag.
				if("不限".equals(showText)){
					flag = "1";
				}else{
					flag = "0";
				}
				pageNum = 1;
				if (ListUtils.isNotEmpty(storeSimpleInfoList)) {
					storeSimpleInfoList.clear();
				}
				sendRequestGetCategoryList(childForSer, Integer.toString(pageNum),flag);
			}
		});
		popRight.addView(viewRight);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh ListView counts its loading header as a row, so item positions are
		// offset by one: position 1 maps to index 0.
		int i = position - 1;
		Intent intent = new Intent(this, ShopRecProductActivity.class);
		intent.putExtra(StoreSimpleInfoEntity.STORE_ID, storeSimpleInfoList.get(i).getId());
		intent.putExtra(StoreSimpleInfoEntity.STORE_NAME, storeSimpleInfoList.get(i).getStoreName());
		// The image URL is read from the ImgUrl field directly, not through a getter.
		intent.putExtra(StoreSimpleInfoEntity.IMG_URL, storeSimpleInfoList.get(i).ImgUrl);
		intent.putExtra(StoreSimpleInfoEntity.STORE_ADDRESS, storeSimpleInfoList.get(i).getStoreAddress());
		intent.putExtra(StoreSimpleInfoEntity.STORE_STYLE, storeSimpleInfoList.get(i).getStoreStyle());
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left_expandtab_view:
			// Opening one panel closes the other and turns only its own button red; clicking an
			// open panel's button closes it and turns the button back to black.
			if (popLeft.getVisibility() == View.INVISIBLE) {
				leftView.setTextColor(getResources().getColor(R.color.red));
				rightView.setTextColor(getResources().getColor(R.color.black));
				// 收起右边弹出区域
				if (popRight.getVisibility() == View.VISIBLE) {
					popRight.setVisibility(View.INVISIBLE);
				}
				popLeft.setVisibility(View.VISIBLE);
			} else {
				leftView.setTextColor(getResources().getColor(R.color.black));
				popLeft.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.right_expandtab_view:
			if (popRight.getVisibility() == View.INVISIBLE) {
				leftView.setTextColor(getResources().getColor(R.color.black));
				rightView.setTextColor(getResources().getColor(R.color.red));
				// 收起左边弹出区域
				if (popLeft.getVisibility() == View.VISIBLE) {
					popLeft.setVisibility(View.INVISIBLE);
				}
				popRight.setVisibility(View.VISIBLE);
			} else {
				rightView.setTextColor(getResources().getColor(R.color.black));
				popRight.setVisibility(View.INVISIBLE);
			}
			break;
		// The title's back button closes the activity.
		case R.id.title_left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	// When LoginActivity's static flag is set, this reloads pageNum under the current filter
    	// and then clears the flag, so later resumes do not reload.
    	if (LoginActivity.isFristIn) {
			sendRequestGetCategoryList(childForSer, Integer.toString(pageNum),flag);
			LoginActivity.isFristIn = false;
		}
    }

}
