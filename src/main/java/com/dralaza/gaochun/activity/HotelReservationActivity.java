/*
 * Shows a paged list of hotel shops from the server, with a looping image banner and indicator
 * dots above it. onCreate wires the views and initData requests page 1; after that, pulling down
 * reloads page 1 and pulling up asks for the page after pageNum. Each successful response is
 * parsed into galleryList and storeSimpleInfoList, then message 0 to mHandler rebuilds the dots
 * and sets a fresh list adapter, while message 1 shows the message text as a toast. Tapping a
 * banner image or a list row opens ShopRecProductActivity for that shop.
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

public class HotelReservationActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * One flag serves every request this activity sends, whatever page it asks for.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	private static final String TAG = "HotelReservationActivity";
	private String type;
	private String id;
	private LinearLayout ll_focus_indicator_container = null;
	/**
	 * Index of the highlighted dot, which is also the dot's view id, because each dot's id is its
	 * position.
	 */
	private int preSelImgIndex = 0;
	private MySelfGallery myGallery = null;
	private ArrayList<GalleryEntity> galleryList = new ArrayList<GalleryEntity>();
	/**
	 * A scratch list that each successful response rebuilds before its items are copied into
	 * galleryList.
	 */
	private List<GalleryEntity> gallery;
	
	PullToRefreshScrollView mPullRefreshScrollView;
	ScrollView mScrollView;
	
	private ArrayList<StoreSimpleInfoEntity> storeSimpleInfoList = new ArrayList<StoreSimpleInfoEntity>();
	private MyListView listView;
	private IndustryCategoryAdapter mAdapter;
	private String message;
	private LodingWaitUtil lodingWaitUtil;

	/**
	 * It starts at -1, so commonRequest sends nothing until a pull sets it; the first load goes
	 * through initData instead.
	 */
	private int isUpOrDown = -1;//0:向上;1:向下
	/**
	 * The last page that loaded; it starts at 1 and only onSuccess changes it, once status is 0.
	 */
	private int pageNum = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specific_category_layout);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		initData();
	}

	private void initView(){
		// Both extras are read with the IndustryInfoEntity keys from the intent that started this
		// activity.
		type = getIntent().getStringExtra(IndustryInfoEntity.INDUSTRY_TYPE);
		id = getIntent().getStringExtra(IndustryInfoEntity.INDUSTRY_ID);
		ll_focus_indicator_container = (LinearLayout) this.findViewById(R.id.ll_focus_indicator_container);
		myGallery = (MySelfGallery) findViewById(R.id.banner_gallery);

		int width = this.getWindowManager().getDefaultDisplay().getWidth();
		// Multiplying before dividing keeps precision: a 1080 px wide screen gives 2*1080/3 = 720
		// px.
		int height = 2*width / 3;
		// banner高度为屏幕宽度的2/3
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,height);
		myGallery.setLayoutParams(params);
		
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.specific_category_head);
		((TextView)rl.findViewById(R.id.title)).setText("预订");
		ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				isUpOrDown = 1;
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// 将当前时间设置为“最后更新”标签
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
	
	private void commonRequest(){
		// Pulling up fetches the next page and appends it to the list. Pulling down restarts at
		// page 1, and onSuccess clears the list before adding it, so the reload does not duplicate
		// rows and a failed reload keeps them. pageNum counts a page only once onSuccess has it.
		if(isUpOrDown == 0){
			// For example, with pageNum at 3 this asks for "4", and pageNum only becomes 4 if that
			// response parses.
			sendRequestGetHotelReservationList(String.valueOf(pageNum + 1));
		}else if(isUpOrDown == 1){
			sendRequestGetHotelReservationList("1");
		}
	}
	
	private void initData(){
		// pageNum is still 1 here, so onSuccess treats this like a pull-down and clears the
		// (empty) shop list first.
		sendRequestGetHotelReservationList(String.valueOf(pageNum));
	}
	
	/**
	 * Called through mHandler after every successful page, so it rebuilds the dots and replaces
	 * the gallery adapter and both listeners each time.
	 */
	private void initGallery(){
		InitFocusIndicatorContainer();
		myGallery.setAdapter(new MySelfGalleryAdapter(this, galleryList));
		myGallery.setFocusable(true);
		
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				// 为了实现重复使用
				if (galleryList.size() > 0) {
					// Gallery positions can exceed the image count; with 3 images, position 7 maps
					// to dot 7 % 3 = 1.
					selIndex = selIndex % galleryList.size();
					// 设置先前记录索引值为黑点 ，默认为黑点
					ImageView preSelImg = (ImageView) ll_focus_indicator_container
							.findViewById(HotelReservationActivity.this.preSelImgIndex);
					preSelImg.setImageDrawable(getResources().getDrawable(
							R.drawable.point));
					ImageView curSelImg = (ImageView) ll_focus_indicator_container
							.findViewById(selIndex);
					curSelImg.setImageDrawable(getResources().getDrawable(
							R.drawable.point_pressed));
					preSelImgIndex = selIndex;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		myGallery.setOnItemClickListener(this);
	}
	
	private void InitFocusIndicatorContainer() {
		// With no images it returns early, leaving any old dots and preSelImgIndex as they were.
		if (galleryList == null || galleryList.size() <= 0) 
			return;
		
		// 刷新时移除旧的指示点
		ll_focus_indicator_container.removeAllViews();
		// 旧的选中下标可能超出新的指示点个数，从第一个重新开始
		preSelImgIndex = 0;
		for (int i = 0; i < galleryList.size(); i++) {
			ImageView localImageView = new ImageView(this);
			// Using the index as the view id lets the selection listener find this dot by
			// position.
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			// 设置间距
			int c = (int) (getResources().getDimension(R.dimen.gallery_circle));
			int cp = (int) (getResources().getDimension(R.dimen.gallery_circle_padding));
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(c,c);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(cp, cp, cp, cp);
			// Dots start with dian_2; the selection listener later swaps in point or
			// point_pressed.
			localImageView.setImageResource(R.drawable.dian_2);
			ll_focus_indicator_container.addView(localImageView);
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left_btn:
			finish();
			break;
		}
	}
	
	/**
	 * pageNumber is final so the callbacks can test it against "1", resend it on retry and copy it
	 * into pageNum.
	 */
	private void sendRequestGetHotelReservationList(final String pageNumber){
		
		RequestParams rq = new RequestParams();
		String tid = Macro.TID_HOTEL;
		String state = "2";
		
		rq.put("tid", tid);
		rq.put("pageSize", Macro.PAGESIZE);
		rq.put("page", pageNumber);
		rq.put("state", state);
		
		HttpUtil.post(DConfig.getUrl("/shop/shopController/getHotShopList.do"), rq, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				// An empty body posts nothing to mHandler, so no toast appears and the lists stay
				// as they were; onFinish still ends the refresh.
				if (!StringUtils.isEmpty(content)) {
					try {
						gallery = new ArrayList<GalleryEntity>();
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
						// A non-zero status leaves both lists untouched and toasts the server's
						// message through case 1.
						if (status == 0) {
							// 第1页（首次加载或下拉刷新）返回成功后才清空旧的店铺
							if ("1".equals(pageNumber)) {
								if(ListUtils.isNotEmpty(storeSimpleInfoList)){
									storeSimpleInfoList.clear();
								}
							}
							// optString gives an empty string when "result" is absent; parsing is
							// then skipped, but pageNum is still updated and case 0 still redraws.
							String result = jsonObj.optString("result");
							if(!StringUtils.isEmpty(result)){
								JSONObject jsonObjectResult = jsonObj.getJSONObject("result");
								//banner图片列表
								JSONArray jsonArray = jsonObjectResult.optJSONArray("hotGallery");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									GalleryEntity galleryEntity = new GalleryEntity();
									galleryEntity.setStoreId(jsonObject.optString("shopid"));
									// Each banner URL is the "/upload" base from DConfig followed
									// by the relative pidUrl.
									galleryEntity.setStoreImgUrl(DConfig.getUrl("/upload") + jsonObject.optString("pidUrl"));
									galleryEntity.setgId(jsonObject.optString("gid"));
									gallery.add(galleryEntity);
								}
								//赋值给全局变量
								if(galleryList.size() > 0) {
									galleryList.clear();
								}
								galleryList.addAll(gallery);
								//店铺列表
								JSONArray jsonStoreInfoArr = jsonObjectResult.getJSONObject("shopItemInfo").optJSONArray("records");
								for (int j = 0; j < jsonStoreInfoArr.length(); j++) {
									JSONObject jsonObject = jsonStoreInfoArr.getJSONObject(j);
									StoreSimpleInfoEntity storeSimpleInfoEntity = new StoreSimpleInfoEntity();
									storeSimpleInfoEntity.setStoreAddress(jsonObject.optString("address"));
									storeSimpleInfoEntity.setStoreStyle(jsonObject.optString("className"));
									storeSimpleInfoEntity.setStorePhone(jsonObject.optString("contactTel"));
									storeSimpleInfoEntity.setImgUrl(DConfig.getUrl("/upload") + jsonObject.optString("logoUrl"));
									storeSimpleInfoEntity.setStoreName(jsonObject.optString("name"));
									storeSimpleInfoEntity.setId(jsonObject.optString("shopid"));
									storeSimpleInfoList.add(storeSimpleInfoEntity);
								}
							}
							// This runs only after all parsing succeeds, so a page that throws is
							// asked for again on the next pull-up.
							HotelReservationActivity.this.pageNum = Integer.parseInt(pageNumber);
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A retry is made only when the failure message matches this exact text. The same
				// page number is resent, once until a request succeeds. Any other failure is
				// dropped with no toast, and pageNum stays at the last page loaded.
				if("The target server failed to respond".equals(error.getMessage()) && !retried)
				{
					retried = true;
					sendRequestGetHotelReservationList(pageNumber);
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// The pull indicator has to be released here, because onFinish follows both
				// success and failure.
				mPullRefreshScrollView.onRefreshComplete();
			}
		});
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * view updates in handleMessage run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initGallery();
				// A new adapter is built over the same list object, so it shows every shop
				// gathered so far across pages.
				mAdapter = new IndustryCategoryAdapter(HotelReservationActivity.this, storeSimpleInfoList);
				listView.setAdapter(mAdapter);
				break;
			case 1:
				ToastUtil.showLong(HotelReservationActivity.this, message);
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(parent.getId()){
		case R.id.banner_gallery:
			if (galleryList.size() > 0) {
				// This uses the same modulo as the dots; a blank store id means the tap opens
				// nothing.
				int index = position % galleryList.size();
				if(!galleryList.get(index).getStoreId().trim().equals("")){
					Intent intent = new Intent(this, ShopRecProductActivity.class);
					intent.putExtra(StoreSimpleInfoEntity.STORE_ID, galleryList.get(index).getStoreId());
					startActivity(intent);
				}
			}
			break;
		case R.id.normal_list:
			Intent intent = new Intent(this, ShopRecProductActivity.class);
			// Row position indexes storeSimpleInfoList directly, since the adapter was built over
			// that same list.
			intent.putExtra(StoreSimpleInfoEntity.STORE_ID, storeSimpleInfoList.get(position).getId());
			intent.putExtra(StoreSimpleInfoEntity.STORE_NAME, storeSimpleInfoList.get(position).getStoreName());
			// ImgUrl is read as a field, not through a getter like the other values.
			intent.putExtra(StoreSimpleInfoEntity.IMG_URL, storeSimpleInfoList.get(position).ImgUrl);
			intent.putExtra(StoreSimpleInfoEntity.STORE_ADDRESS, storeSimpleInfoList.get(position).getStoreAddress());
			intent.putExtra(StoreSimpleInfoEntity.STORE_STYLE, storeSimpleInfoList.get(position).getStoreStyle());
			startActivity(intent);
			break;
		}
	}
}
