/*
 * Shows a banner gallery and a paged list of shops, both fetched from the hot-shop-list endpoint,
 * inside a pull-to-refresh scroll view. onCreate wires the views and pull listeners in initView,
 * then initData asks for the first page. Each pull sets isUpOrDown, and commonRequest turns that
 * into a page number. sendRequestGetHotShopList parses the JSON reply into galleryList and
 * storeSimpleInfoList, records the page it received in pageNum and posts to mHandler, which
 * rebuilds the gallery and list adapter or shows the server message. Tapping a banner image or a
 * list row opens ShopRecProductActivity with that shop's id.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.GalleryEntity;
import com.dralaza.gaochun.entity.IndustryInfoEntity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.ListUtils;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.IndustryCategoryAdapter;
import com.dralaza.gaochun.viewcomponent.MyListView;
import com.dralaza.gaochun.viewcomponent.MySelfGallery;
import com.dralaza.gaochun.viewcomponent.MySelfGalleryAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the listener for the back button, the banner and the shop list; onClick
 * and onItemClick tell the sources apart by the view id.
 */
public class SpecificCategoryActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	
	private static final String TAG = "SpecificCategoryActivity";
	// 展示图片轮播的小点
	private LinearLayout ll_focus_indicator_container = null;
	// 上一次选中的指示点下标
	private int preSelImgIndex = 0;
	private MySelfGallery myGallery = null;
	/**
	 * Scratch list filled from each reply's hotGallery array and copied into galleryList only
	 * after the whole array parsed, so a parse error midway leaves the shown banner untouched.
	 */
	private List<GalleryEntity> gallery;
	/**
	 * Last server message or exception text, read by mHandler when it shows a toast.
	 */
	private String message;
	private LodingWaitUtil lodingWaitUtil;
	// 轮播图数据
	private ArrayList<GalleryEntity> galleryList = new ArrayList<GalleryEntity>();
	// 商家列表数据
	private ArrayList<StoreSimpleInfoEntity> storeSimpleInfoList = new ArrayList<StoreSimpleInfoEntity>();
	private MyListView listView;
	private IndustryCategoryAdapter mAdapter;
	private String id;
	private String type;
	private int isUpOrDown = -1;// 0：上拉加载更多 1：下拉刷新
	/**
	 * Last page that loaded successfully; onSuccess sets it from the page string that was
	 * requested, so it starts at 1 and only moves forward on success.
	 */
	private int pageNum = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.specific_category_layout);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		initData();
	}

	/**
	 * Created on the thread that builds the activity, so rebuilding views happens there. What 0
	 * follows a successful parse and builds a fresh adapter over storeSimpleInfoList each time;
	 * what 1 shows message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0 :
					initGallery();
					mAdapter = new IndustryCategoryAdapter(SpecificCategoryActivity.this, storeSimpleInfoList);
					listView.setAdapter(mAdapter);
					break;
				case 1 :
					ToastUtil.showLong(SpecificCategoryActivity.this, message);
					break;
			}
		}
	};
	
	private void initView() {
		type = getIntent().getStringExtra(IndustryInfoEntity.INDUSTRY_TYPE);
		id = getIntent().getStringExtra(IndustryInfoEntity.INDUSTRY_ID);

		ll_focus_indicator_container = (LinearLayout) this
				.findViewById(R.id.ll_focus_indicator_container);
		myGallery = (MySelfGallery) findViewById(R.id.banner_gallery);
		// 轮播图高度为屏幕宽度的三分之二
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// Integer arithmetic, e.g. a 1080 px wide screen gives a 720 px tall gallery.
		int galleryHeight = screenWidth * 2 / 3;
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, galleryHeight);

		myGallery.setLayoutParams(layoutParams1);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.specific_category_head);
		((TextView)rl.findViewById(R.id.title)).setText("飞毛腿");
		ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						isUpOrDown = 1;
						// Date and time in abbreviated form, shown in the pull header as the last
						// refresh time.
						String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), 
								DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						commonRequest();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						isUpOrDown = 0;
						commonRequest();
					}
		});
		mScrollView = mPullRefreshScrollView.getRefreshableView();
		mScrollView.smoothScrollTo(0, 20);
		listView = (MyListView) findViewById(R.id.normal_list);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * 根据刷新方向请求数据
	 */
	private void commonRequest() {
		if (isUpOrDown == 0) {
			// A pull-up asks for the next page, and onSuccess appends its records to
			// storeSimpleInfoList, so the list grows page by page. pageNum counts a page only once
			// onSuccess has it, so a failed pull-up asks for the same page again.
			sendRequestGetHotShopList(String.valueOf(pageNum + 1));
		}else if (isUpOrDown == 1) {
			// A pull-down starts again from page 1; onSuccess clears the old shops before adding it,
			// so a failed reload leaves the shown list and page count as they were.
			sendRequestGetHotShopList("1");
		}
	}
	
	/**
	 * Assigned in initView; onFinish calls onRefreshComplete on mPullRefreshScrollView to end the
	 * pull animation after every request.
	 */
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	
	
	private void initData() {
		sendRequestGetHotShopList(String.valueOf(pageNum));
	}

	/**
	 * Runs after every successful load, so the dots and the gallery adapter are rebuilt from the
	 * current galleryList each time.
	 */
	private void initGallery() {

		InitFocusIndicatorContainer();

		myGallery.setAdapter(new MySelfGalleryAdapter(this, galleryList));
		myGallery.setFocusable(true);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
				// With no images there are no dots to look up, so selection is ignored.
				if (galleryList.size() <= 0)
					return;
				// 轮播循环，取实际下标
				selIndex = selIndex % galleryList.size();

				// Dots are found by view id, which InitFocusIndicatorContainer set to each dot's
				// index; e.g. with 3 images, gallery position 7 maps to index 1.
				ImageView preSelImg = (ImageView) ll_focus_indicator_container.findViewById(preSelImgIndex);
				preSelImg.setImageDrawable(getResources().getDrawable(R.drawable.point));

				ImageView curSelImg = (ImageView) ll_focus_indicator_container.findViewById(selIndex);
				curSelImg.setImageDrawable(getResources().getDrawable(R.drawable.point_pressed));
				preSelImgIndex = selIndex;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		myGallery.setOnItemClickListener(this);

	}

	/**
	 * 初始化轮播指示点
	 */
	private void InitFocusIndicatorContainer() {
		// Removing the old dots first keeps repeated loads from stacking them, and resetting
		// preSelImgIndex keeps it pointing at a dot that exists in the new set.
		ll_focus_indicator_container.removeAllViews();
		preSelImgIndex = 0;
		if (galleryList == null || galleryList.size() <= 0)
			return;
		for (int i = 0; i < galleryList.size(); i++) {
			ImageView localImageView = new ImageView(this);
			// 以下标作为 ID，便于选中时查找
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);

			// Dimension resources come back in pixels as floats; the cast truncates them.
			int width = (int) getResources().getDimension(R.dimen.gallery_circle);
			int padding = (int) getResources().getDimension(R.dimen.gallery_circle_padding);

			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(width, width);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(padding, padding, padding, padding);
			// Every dot starts with dian_2; the selection listener later swaps dots between point
			// and point_pressed.
			localImageView.setImageResource(R.drawable.dian_2);
			ll_focus_indicator_container.addView(localImageView);
		}

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			finish();
			break;
		}
	}
	
	/**
	 * 请求热门商家列表
	 */
	private void sendRequestGetHotShopList(final String pageNum){
		RequestParams rq = new RequestParams();
		// Only the page varies between calls; tid, state and pageSize are fixed for every request.
		String tid = "2" ;
		String page = pageNum ;
		String state = "1" ;
		rq.put("tid", tid);
		rq.put("pageSize", Macro.PAGESIZE);
		rq.put("page", page);
		rq.put("state", state);
		
		String url = DConfig.getUrl("/shop/shopController/getHotShopList.do");
		// onStart shows the loading dialog and onFinish closes it, whether the request succeeded
		// or failed.
		HttpUtil.get(url,rq,new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				lodingWaitUtil.showAlertDialog();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Clearing the flag after any success lets a later request retry once again.
				retried = false;
				String result = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + result);
				// An empty body posts nothing, so the screen keeps its current data.
				if (!StringUtils.isEmpty(result)) {
					JSONArray jsonArray;
					JSONObject jsonObjectResult;
					JSONObject jsonObject;
					GalleryEntity galleryEntity;
					StoreSimpleInfoEntity storeSimpleInfoEntity;
					try {
						gallery = new ArrayList<GalleryEntity>();
						JSONObject jsonObj = new JSONObject(result);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
						// A status of 0 counts as success; any other status shows the server
						// message and leaves the lists as they were.
						if (status == 0) {
							// 第1页（首次加载或下拉刷新）返回成功后才清空旧的商家
							if ("1".equals(pageNum)) {
								if(ListUtils.isNotEmpty(storeSimpleInfoList)){
									storeSimpleInfoList.clear();
								}
							}
							String resultText = jsonObj.optString("result");
							// An empty result skips parsing, but pageNum is still updated and the
							// views are rebuilt.
							if (!StringUtils.isEmpty(resultText)) {
								jsonObjectResult = jsonObj.getJSONObject("result");
								// 轮播图
								jsonArray = jsonObjectResult.optJSONArray("hotGallery");
								// If hotGallery is missing, optJSONArray returns null and length()
								// throws NullPointerException, which the catch below turns into a
								// toast.
								for (int i = 0; i < jsonArray.length(); i++) {
									jsonObject = jsonArray.getJSONObject(i);
									galleryEntity = new GalleryEntity();
									galleryEntity.setStoreId(jsonObject.optString("shopid"));
									// Image links are the upload base URL followed by the relative
									// path from the reply.
									galleryEntity.setStoreImgUrl(DConfig.getUrl("/upload") + jsonObject.optString("pidUrl"));
									galleryEntity.setgId(jsonObject.optString("gid"));
									gallery.add(galleryEntity);
								}
								// The banner is replaced by the gallery of every page received,
								// pull-up pages included.
								if (galleryList.size() > 0) {
									galleryList.clear();
								}
								galleryList.addAll(gallery);
								
								// 商家列表
								jsonArray = jsonObjectResult.getJSONObject("shopItemInfo").optJSONArray("records");
								for (int j = 0; j < jsonArray.length(); j++) {
									jsonObject = jsonArray.getJSONObject(j);
									storeSimpleInfoEntity = new StoreSimpleInfoEntity();
									storeSimpleInfoEntity.setStoreAddress(jsonObject.optString("address"));
									storeSimpleInfoEntity.setStoreStyle(jsonObject.optString("className"));
									storeSimpleInfoEntity.setStorePhone(jsonObject.optString("contactTel"));
									storeSimpleInfoEntity.setImgUrl(DConfig.getUrl("/upload") + jsonObject.optString("logoUrl"));
									storeSimpleInfoEntity.setStoreName(jsonObject.optString("name"));
									storeSimpleInfoEntity.setId(jsonObject.optString("shopid"));
									storeSimpleInfoList.add(storeSimpleInfoEntity);
								}
							}
							// The page parameter shadows the field, hence the qualified name.
							SpecificCategoryActivity.this.pageNum = Integer.parseInt(pageNum);
							mHandler.sendEmptyMessage(0);
						}else{
							mHandler.sendEmptyMessage(1);
						}
					}catch (Exception e) {
						e.printStackTrace();
						// Parse or type errors are shown through the toast path; the text may be
						// null.
						message = e.getMessage();
						mHandler.sendEmptyMessage(1);
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,	Throwable error) {
				// Only this exact failure message triggers one resend of the same page; other
				// failures just close the dialog and end the pull.
				if("The target server failed to respond".equals(error.getMessage()) && !retried){
					retried = true;
					sendRequestGetHotShopList(pageNum);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				lodingWaitUtil.cancelAlertDialog();
				mPullRefreshScrollView.onRefreshComplete();
			}
			
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		switch (parent.getId()) {
			case R.id.banner_gallery:
				if (galleryList.size() > 0) {
					// Banner positions wrap around the image count, as in the selection listener;
					// a blank store id opens nothing.
					int selectIndex = position % galleryList.size();
					if (!galleryList.get(selectIndex).getStoreId().trim().equals("")) {
						Intent intent = new Intent(this,ShopRecProductActivity.class);
						intent.putExtra(StoreSimpleInfoEntity.STORE_ID, galleryList.get(selectIndex).getStoreId());
						startActivity(intent);
					}
				}
				break;
			case R.id.normal_list:
				Intent intent = new Intent(this,ShopRecProductActivity.class);
				// The position indexes storeSimpleInfoList directly, since the adapter built in
				// mHandler wraps that same list.
				intent.putExtra(StoreSimpleInfoEntity.STORE_ID, storeSimpleInfoList.get(position).getId());
				intent.putExtra(StoreSimpleInfoEntity.STORE_NAME, storeSimpleInfoList.get(position).getStoreName());
				// The image URL is read from the entity's field, not through a getter.
				intent.putExtra(StoreSimpleInfoEntity.IMG_URL, storeSimpleInfoList.get(position).ImgUrl);
				intent.putExtra(StoreSimpleInfoEntity.STORE_ADDRESS, storeSimpleInfoList.get(position).getStoreAddress());
				intent.putExtra(StoreSimpleInfoEntity.STORE_STYLE, storeSimpleInfoList.get(position).getStoreStyle());
				startActivity(intent);
				break;
		}
	}
}
