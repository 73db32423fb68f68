/*
 * Home screen that loads a banner gallery from the server and sends taps on its six feature tiles
 * to other screens. onCreate sizes the banner and wires the tiles, then posts the gallery request
 * only when the network is up, and shows a dialog otherwise. The HTTP callback parses the JSON
 * into galleryList and the shared message field, then posts 0 or 1 to mHandler. The handler either
 * builds the gallery with its dot indicators or shows the message as a toast. Selecting a banner
 * item moves the highlighted dot, and clicking one opens that store when it has a store id.
 */
package com.dralaza.gaochun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dralaza.gaochun.BaseBackActivity;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.GalleryEntity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DialogUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.NetCheck;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.MySelfGallery;
import com.dralaza.gaochun.viewcomponent.MySelfGalleryAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the six tiles and the item-click listener for the banner; both
 * handlers switch on view ids to tell their sources apart.
 */
public class HomeActivity extends BaseBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG="HomeActivity";

	/** 自定义Gallery指示焦点容器 */
	private LinearLayout ll_focus_indicator_container = null;

	/** 前一个选中的焦点索引 */
	private int preSelImgIndex = 0;

	/** 自定义Gallery */
	private MySelfGallery myGallery = null;

	/** 自定义Gallery 数据 */
	private ArrayList<GalleryEntity> galleryList = new ArrayList<GalleryEntity>();
	
	private LodingWaitUtil lodingWaitUtil;
	private RelativeLayout scud_r;
	private RelativeLayout booking_r;
	private RelativeLayout task_r;
	private RelativeLayout activity_r;
	private RelativeLayout announcement_r;
	
	private RelativeLayout draw_r;
	/**
	 * Last server or exception text. The HTTP callback writes it just before posting what 1, and
	 * mHandler reads it back for the toast.
	 */
	private String message;
	/**
	 * A fresh list is built on every parsed success, and its entries reach galleryList only when
	 * the result array is non-empty.
	 */
	private List<GalleryEntity> gallery;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		initData();
	}

	private void initView() {
		ll_focus_indicator_container = (LinearLayout) this
				.findViewById(R.id.ll_focus_indicator_container);
		myGallery = (MySelfGallery) this.findViewById(R.id.banner_gallery);
		// The banner height is two thirds of the screen width, for example 1080 px wide gives 720
		// px high. It is set before any images arrive.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = width*2/3;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		myGallery.setLayoutParams(params);
		scud_r = (RelativeLayout) findViewById(R.id.scud_r);
		booking_r = (RelativeLayout) findViewById(R.id.booking_r);
		task_r = (RelativeLayout) findViewById(R.id.task_r);
		activity_r = (RelativeLayout) findViewById(R.id.activity_r);
		announcement_r = (RelativeLayout) findViewById(R.id.announcement_r);
		draw_r = (RelativeLayout) findViewById(R.id.draw_r);
		
		scud_r.setOnClickListener(this);
		booking_r.setOnClickListener(this);
		task_r.setOnClickListener(this);
		activity_r.setOnClickListener(this);
		announcement_r.setOnClickListener(this);
		draw_r.setOnClickListener(this);
	}
	
	private void initData() {
		// Without a network no request is sent, so the banner stays empty until the screen is
		// created again.
		if (NetCheck.isNetworkAvailable(this)) {
			sendRequestGetHeadShops();
		} else {
			DialogUtil.ShowDialog(this);
		}
	}

	/** 初始化焦点选择背景区 */
	private void initGallery() {
		// Runs only from mHandler after a status-0 reply, so galleryList already holds whatever
		// the last non-empty result supplied.
		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
		InitFocusIndicatorContainer();
		myGallery = (MySelfGallery) findViewById(R.id.banner_gallery);
		myGallery.setAdapter(new MySelfGalleryAdapter(HomeActivity.this,
				galleryList));
		myGallery.setFocusable(true);
		myGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				if (galleryList.size() > 0) {
					// Positions past the list wrap onto a dot: with 3 items, position 7 maps to
					// dot 1.
					selIndex = selIndex % galleryList.size();
					// Dots are found by the ids 0..n-1 that InitFocusIndicatorContainer gave them,
					// and preSelImgIndex starts at 0.
					ImageView preSelImg = (ImageView) ll_focus_indicator_container
							.findViewById(preSelImgIndex);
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
	
	/**
	 * 创建 Gallery底部选择焦点
	 */
	private void InitFocusIndicatorContainer() {
		// With no items no dots are created, and onItemSelected then skips its work because of its
		// own size check.
		if (galleryList == null || galleryList.size() <= 0)
			return;

		for (int i = 0; i < galleryList.size(); i++) { // 创建一个ImageView实例
			ImageView localImageView = new ImageView(this);
			// This id is the dot's list index, and it is how onItemSelected finds the dot again.
			localImageView.setId(i);

			// 设置ImageView要显示的图形的缩放方式
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);

			int c = (int) getResources().getDimension(R.dimen.gallery_circle);
			int cp =(int) getResources().getDimension(R.dimen.gallery_circle_padding);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
					c, c);
			localImageView.setLayoutParams(localLayoutParams);
			localImageView.setPadding(cp, cp, cp, cp);

			// Every dot starts with dian_2; only dots touched by a selection switch to point or
			// point_pressed.
			localImageView.setImageResource(R.drawable.dian_2);

			ll_focus_indicator_container.addView(localImageView);
		}
	}
	
	private void sendRequestGetHeadShops() {
		RequestParams rq = new RequestParams();
		// The tid value selects which gallery the server returns for this screen.
		rq.put("tid", Macro.TID_HOME);
		HttpUtil.post(DConfig.getUrl("/shop/galleryController/getGallery.do"),
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// The loading dialog opened here is closed in onFinish.
						lodingWaitUtil.showAlertDialog();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// A success re-arms the one-time retry in onFailure.
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						// An empty body posts nothing, so neither the gallery nor a toast appears.
						if (!StringUtils.isEmpty(content)) {
							try {
								gallery=new ArrayList<GalleryEntity>();
								JSONObject jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								// Status 0 means success; any other status leads to a toast with
								// the server's message.
								if (status == 0) {
									String result = jsonObj.optString("result");
									if (!StringUtils.isEmpty(result)) {
										JSONArray jsonArray = jsonObj.optJSONArray("result");
										if (jsonArray.length() > 0) {
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject = jsonArray.getJSONObject(i);
												GalleryEntity galleryEntity = new GalleryEntity();
												galleryEntity.setStoreId(jsonObject
														.optString("shopid"));
												// The image URL joins the upload base URL with the
												// relative pidUrl from the response.
												galleryEntity
														.setStoreImgUrl(DConfig.getUrl("/upload")
																+ jsonObject
																		.optString("pidUrl"));
												galleryEntity.setgId(jsonObject
														.optString("gid"));
												gallery.add(galleryEntity);
											}
											// The old items are replaced only when new ones were
											// parsed; an empty array leaves the previous banner
											// data in place.
											if (galleryList.size() > 0) {
												galleryList.clear();
											}
											galleryList.addAll(gallery);
										} 
									}
									// Posted even when the result is missing or empty, so
									// initGallery then works with whatever galleryList already
									// holds.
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
					public void onFinish() {
						super.onFinish();
						lodingWaitUtil.cancelAlertDialog();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only this exact error message triggers a retry, once until a request
						// succeeds.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;
							sendRequestGetHeadShops();
						}
					}
				});
	}

	/**
	 * Created during activity construction, so it handles its messages on the main thread, where
	 * initGallery and the toast touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initGallery();
				break;
			case 1:
				ToastUtil.showShort(HomeActivity.this, message);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.scud_r:
			Intent intent = new Intent(this, SpecificCategoryActivity.class);
			startActivity(intent);
			break;
		case R.id.booking_r:
			Intent intent1 = new Intent(this, HotelReservationActivity.class);
			startActivity(intent1);
			break;
		case R.id.task_r:
			Intent intent2 = new Intent(this, TaskActivity.class);
			startActivity(intent2);
			break;
		case R.id.activity_r:
			Intent intent3 = new Intent(this, PromotionActivity.class);
			startActivity(intent3);
			break;
		case R.id.announcement_r:
			Intent intent4 = new Intent(this, NoticeActivity.class);
			startActivity(intent4);
			break;
		case R.id.draw_r:
			// The prompt warns that each draw costs 10 points. Only the confirm button opens
			// ShakeActivity, and cancel just closes the dialog.
			AlertDialog.Builder builder=new AlertDialog.Builder(this);  
	        builder.setMessage("每次抽奖将要消耗您10积分，您确定去抽奖吗？");  
	        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
	        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(HomeActivity.this, ShakeActivity.class);
					startActivity(intent);
				}
			});
	        builder.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int selected, long arg3) {
		switch (parent.getId()) {
		case R.id.banner_gallery:
			if (galleryList.size() > 0) {
				// Same wrap as in onItemSelected: with 4 items, position 9 opens item 1.
				int position = selected % galleryList.size();
				// A store id that is blank after trimming opens nothing.
				if (!galleryList.get(position).getStoreId().trim().equals("")) {
					Intent intent = new Intent(this, ShopRecProductActivity.class);
					intent.putExtra(StoreSimpleInfoEntity.STORE_ID, galleryList.get(position).getStoreId());
					startActivity(intent);
				}
			}
			break;

		default:
			break;
		}
	}
}
