/*
 * Shows one product's details and lets the user favourite it, add it to the cart or book it by
 * phone. onCreate wires the views, reads the product id, shop id, state flag and seller phone from
 * the launching Intent, then posts the product id to the server. The response callback fills
 * productInfoEntity, galleryList and a collection record, then posts message 0 so mHandler updates
 * the gallery and texts on the main thread; messages 1 to 3 toast the shared message field. The
 * favourite button stores the collection record in the local database, which onDestroy closes.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.GalleryEntity;
import com.dralaza.gaochun.entity.MyCollectionEntity;
import com.dralaza.gaochun.entity.ProductInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DatabaseManager;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.MySelfGallery;
import com.dralaza.gaochun.viewcomponent.MySelfGalleryAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailInfoActivity extends Activity implements
		View.OnClickListener {
	/**
	 * One flag serves both the product request and the cart request, so a retry used by either one
	 * blocks a retry by the other until some request succeeds.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位

	public static final String TAG = "ProductDetailInfoActivity";

	private LinearLayout ll_focus_indicator_container = null;
	/**
	 * Index of the indicator dot drawn as selected, starting at 0; indicator views get ids equal
	 * to their position, so this index also works as a view id for findViewById.
	 */
	private int preSelImgIndex = 0;
	private MySelfGallery gallery = null;
	private TextView productPrice;
	private TextView title;
	private TextView description;
	private TextView scroe;
	private Button addtoshopcard;
	private String state;
	private Button gotoshopcard;
	private RatingBar ratingBar;
	private String userId;
	private String proid;
	private String shopid;
	private SharePreferenceUtil sharePreferenceUtil;
	/**
	 * User contact number from the user_info preferences; it becomes the collection record's user
	 * number and so is one of the keys initFav queries by.
	 */
	private String contaltel;
	private ArrayList<GalleryEntity> galleryList;
	/**
	 * Built only after a product response with a non-empty result; it stays null until then, which
	 * the favourite click checks.
	 */
	private MyCollectionEntity myCollectionEntity;
	private DatabaseManager manager;
	/**
	 * Written on the network callbacks and read by mHandler when it shows a toast.
	 */
	private String message;
	private ProductInfoEntity productInfoEntity;
	private String hotelPhone;

	/**
	 * Codes come from the network callbacks: 0 after product details parse, 1 for a product
	 * failure or parse error, 2 for a cart success message, 3 for a cart rejection.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				initGallery();
				title.setText(productInfoEntity.getName() + "");
				productPrice.setText(productInfoEntity.getSellprice() + "元");
				// A blank rating shows as 0分; otherwise the raw string is shown, so "4.5" becomes
				// 4.5分.
				if (productInfoEntity.getRating().trim().equals("")) {
					scroe.setText("0分");
				} else {
					scroe.setText(productInfoEntity.getRating() + "分");
				}
				String rating = productInfoEntity.getRating();
				if (!StringUtils.isEmpty(rating)) {
					// The rating string goes through Float.parseFloat, so a decimal or padded
					// number parses. For example, "4" fills four stars.
					ratingBar.setRating(Float.parseFloat(rating));

				}
				description.setText(productInfoEntity.getProductIntr() + "");
				break;
			case 1:
			case 2:
				ToastUtil.showLong(ProductDetailInfoActivity.this, message);
				break;
			case 3:
				ToastUtil.showLong(ProductDetailInfoActivity.this, message);
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.product_detail_layout);
		// The database helper lives for the whole activity and is closed in onDestroy.
		manager = new DatabaseManager(this);
		initView();
		initData();
		// The request goes last because it needs proid, which initData reads from the Intent.
		sendRequestGetProductInfo();
	}

	private void initData() {
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		contaltel = sharePreferenceUtil.getContacttel();
		userId = sharePreferenceUtil.getUserId();
		// The extras are keyed proid1 and shopid1; proid is the product request's only parameter,
		// while shopid goes into the cart order and the collection record.
		proid = getIntent().getStringExtra("proid1");
		shopid = getIntent().getStringExtra("shopid1");
	}

	private void initView() {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.product_detail_head);
		ImageButton backBtn = ((ImageButton) rl
				.findViewById(R.id.title_left_btn));
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);

		Button favBtn = ((Button) rl.findViewById(R.id.title_right_txt_btn));
		favBtn.setVisibility(View.VISIBLE);
		favBtn.setText("收藏");
		favBtn.setOnClickListener(this);

		ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
		gallery = (MySelfGallery) findViewById(R.id.banner_gallery);

		// The gallery is given a height equal to the screen width, so it is square across the
		// display; params is applied to the gallery further down.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, width);

		productPrice = (TextView) findViewById(R.id.productPrice);
		scroe = (TextView) findViewById(R.id.scroe);
		description = (TextView) findViewById(R.id.description);
		title = (TextView) rl.findViewById(R.id.title);

		ratingBar = (RatingBar) findViewById(R.id.ratingBar);

		gallery.setLayoutParams(params);

		addtoshopcard = ((Button) findViewById(R.id.addtoshopcard));

		// 商品类型标志："1" 加入购物车，"2" 电话预订
		state = getIntent().getStringExtra("state");

		// 接收 一个商家联系方式
		hotelPhone = getIntent().getStringExtra("hotelPhone");

		// Any other state value keeps the button's layout text, and a click on it then does
		// nothing.
		if (state.equals("1")) {
			addtoshopcard.setText("加入购物车");
		} else if (state.equals("2")) {
			addtoshopcard.setText("点击预订");
		}

		addtoshopcard.setOnClickListener(this);

		gotoshopcard = ((Button) findViewById(R.id.gotoshopcard));
		gotoshopcard.setOnClickListener(this);
	}

	/**
	 * Looks for a stored row with the same shop id, product id and user number; if one is found
	 * the record is updated, otherwise it is inserted, so a repeat click updates instead of
	 * inserting again.
	 */
	private void initFav() {
		List<MyCollectionEntity> mList = manager.queryMyColItem(
				myCollectionEntity.getShopId(), myCollectionEntity.getProId(),
				myCollectionEntity.getUserNum());
		if (mList.size() > 0) {
			manager.updataMyCollection(myCollectionEntity);
		} else {
			manager.insertMyCollection(myCollectionEntity);
		}

	}

	/**
	 * Runs from message 0 after galleryList is filled; the dots are built before the listener is
	 * set because the listener finds them by view id.
	 */
	private void initGallery() {

		InitFocusIndicatorContainer();// 初始化指示器
		gallery.setAdapter(new MySelfGalleryAdapter(this, galleryList));
		gallery.setFocusable(true);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				if (galleryList.size() > 0) {
					// The modulo maps a gallery position onto an image index when the adapter
					// reports more positions than images; with 3 images, position 7 selects dot 1.
					selIndex = selIndex % galleryList.size();
					// 取消之前选中Item的指示器
					ImageView preSelImg = (ImageView) ll_focus_indicator_container
							.findViewById(preSelImgIndex);
					preSelImg.setImageDrawable(getResources().getDrawable(
							R.drawable.point));
					// 设置当前选中Item的指示器
					ImageView curSelImg = (ImageView) ll_focus_indicator_container
							.findViewById(selIndex);
					curSelImg.setImageDrawable(getResources().getDrawable(
							R.drawable.point_pressed));
					// 保存当前选中的Item
					preSelImgIndex = selIndex;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

	}

	private void InitFocusIndicatorContainer() {
		// 加入指示器
		if (null != galleryList && galleryList.size() > 0) {
			for (int i = 0; i < galleryList.size(); i++) {
				ImageView localImageView = new ImageView(this);
				// Ids 0 to n-1 are the values the selection listener passes to findViewById.
				localImageView.setId(i);
				ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
				localImageView.setScaleType(localScaleType);
				int c = (int) getResources().getDimension(R.dimen.gallery_circle);
				int cp = (int) getResources().getDimension(R.dimen.gallery_circle_padding);
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
						c, c);
				localImageView.setLayoutParams(localLayoutParams);
				localImageView.setPadding(cp, cp, cp, cp);
				localImageView.setImageResource(R.drawable.dian_2);// 设置全部指示器的默认图片
				ll_focus_indicator_container.addView(localImageView);
			}
		}
	}

	// 获取商品详情
	private void sendRequestGetProductInfo() {
		RequestParams rq = new RequestParams();
		rq.put("proid", proid);

		// The call returns at once; the callbacks below fill the fields and hand all view work to
		// mHandler.
		HttpUtil.post(
				DConfig.getUrl("/product/shopController/getProductInfo.do"),
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Any success re-arms the one-time retry.
						retried = false;
						String content = StringUtils.byteToString(responseBody);

						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						// An empty body does nothing: no toast and no screen update.
						if (!StringUtils.isEmpty(content)) {
							try {
								JSONObject jsonObj = new JSONObject(content);
								int status = jsonObj.optInt("status");
								message = jsonObj.optString("message");
								productInfoEntity = null;
								if (status == 0) {
									String result = jsonObj.optString("result");
									// result is read as a string only to test for emptiness;
									// status 0 with an empty or missing result sends no message,
									// so the screen stays unfilled.
									if (!StringUtils.isEmpty(result)) {
										galleryList = new ArrayList<GalleryEntity>();
										JSONObject jsonResult = jsonObj
												.getJSONObject("result");

										if (productInfoEntity != null)
											productInfoEntity = null;
										productInfoEntity = new ProductInfoEntity();
										productInfoEntity.setName(jsonResult
												.optString("name"));
										productInfoEntity
												.setProductIntr(jsonResult
														.optString("productIntr"));
										productInfoEntity
												.setProid(jsonResult
														.optString("proid"));
										productInfoEntity
												.setRating(jsonResult
														.optString("rating"));
										productInfoEntity
												.setSellprice(jsonResult
														.optString("sellprice"));

										// 获取商品图片对象
										// 详细信息页面图片
										String imagefile = jsonResult
												.optString("imagefile");
										// Each piece of imagefile after splitting on
										// Macro.SPLITSTR is appended to the upload address to form
										// one gallery URL; two pieces give two gallery entries and
										// two indicator dots.
										String[] imagePaths = imagefile.split(Macro.SPLITSTR);
										for (int i = 0; i < imagePaths.length; i++) {
											GalleryEntity galleryEntity = new GalleryEntity();

											galleryEntity.setStoreImgUrl(DConfig.getUrl("/upload")
													+ imagePaths[i]);

											galleryList.add(galleryEntity);
										}

										myCollectionEntity = new MyCollectionEntity();
										myCollectionEntity.setShopId(shopid);
										myCollectionEntity.setBuyNum(1);
										// The collection record keeps the raw first path without
										// the upload prefix, unlike the gallery entries.
										myCollectionEntity
												.setImgUrl(imagePaths[0]);
										myCollectionEntity.setProId(jsonResult
												.optString("proid"));
										myCollectionEntity.setProName(jsonResult
												.optString("name"));
										myCollectionEntity
												.setProPrice(jsonResult
														.optString("sellprice"));
										myCollectionEntity
												.setContaltel(hotelPhone);
										// The state flag is stored as the hotel marker, and the
										// buy count is fixed at 1.
										myCollectionEntity.setIsHotel(state);
										myCollectionEntity
												.setUserNum(contaltel);
										// Message 0 is posted only when the result was read, since
										// case 0 reads productInfoEntity.
										mHandler.sendEmptyMessage(0);
									}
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
						// The request is retried once when the error message matches this exact
						// text, until a request succeeds.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;

							// The retry reuses the same proid; a second identical failure is
							// dropped without a toast, since retried is still true.
							sendRequestGetProductInfo();

						}
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}
				});

	}

	/**
	 * Posts a one-item cart order for the current user, shop and product; the reply only leads to
	 * toasts.
	 */
	private void sendaddCarOrderRequest() {
		RequestParams rq = new RequestParams();
		rq.put("userid", userId);
		rq.put("shopid", shopid);
		rq.put("proid", proid);
		rq.put("buynum", "1");

		HttpUtil.post(
				DConfig.getUrl("/buy/buyitemController/addCarOrder.do"),
				rq, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						// A JSON error here is only logged, with no toast.
						try {
							JSONObject jsonObj = new JSONObject(content);
							int status = jsonObj.optInt("status");

							// On status 0 the toast appears only when a message is present; any other
							// status toasts the server's reason.
							if (status == 0) {
								message = jsonObj.optString("message");
								if (!StringUtils.isEmpty(message)) {

									mHandler.sendEmptyMessage(2);
								}
							} else {
								// 加入失败时提示服务器返回的原因
								message = jsonObj.optString("message");
								mHandler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// Same one-time retry as the product request, using the shared flag.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;

							sendaddCarOrderRequest();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});

	}

	@Override
	public void onClick(View v) {
		// A blank intent serves the cart case; the booking case replaces it with one aimed at
		// CallPhoneActivity.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left_btn:// 返回
			// 关闭当前的活动页面
			finish();
			break;
		case R.id.title_right_txt_btn:// 收藏
			// 商品详情尚未成功返回时没有可收藏的内容
			if (myCollectionEntity == null) {
				break;
			}
			initFav();
			// The toast follows initFav whether the record was updated or inserted.
			ToastUtil.showShort(ProductDetailInfoActivity.this, "成功添加到收藏夹");
			break;
		case R.id.addtoshopcard:

			if (state.equals("1")) {
				sendaddCarOrderRequest();// 发送加入购物车请求

				// The buttons switch right after the request is queued, without waiting for the
				// reply.
				addtoshopcard.setVisibility(View.GONE);
				gotoshopcard.setVisibility(View.VISIBLE);

			} else if (state.equals("2")) {
				intent = new Intent(this, CallPhoneActivity.class);
				intent.putExtra("phone", hotelPhone);
				startActivity(intent);

			}
			break;
		case R.id.gotoshopcard:
			intent.setClass(this, MyShoppingCartActivity.class);
			startActivity(intent);
			break;
		}

	}

	// 活动生命周期函数，活动销毁调用
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database helper opened in onCreate.
		manager.close();
	}
}
