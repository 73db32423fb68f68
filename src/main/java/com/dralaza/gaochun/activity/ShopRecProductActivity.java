/*
 * Shows one shop's page with three panes (a product grid, a contact block and a description),
 * switched by taps, plus a share button and a category picker that reloads the grid. onCreate
 * reads the shop id from the intent, then posts the shop-info and category requests. Their replies
 * are parsed in the callbacks, stored in fields and passed to mHandler by message code, which
 * updates the views. Shop info fills productListArr and the contact texts (code 4), categories
 * enable the category button (code 0), a category pick fetches a product list (code 2), and
 * refused or unreadable replies toast a message (code 1).
 */
package com.dralaza.gaochun.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.dralaza.gaochun.BaseActivity;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.activity.onekeyshare.OnekeyShare;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.ProductInfoEntity;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.LodingWaitUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.dralaza.gaochun.viewcomponent.MyGridView;
import com.dralaza.gaochun.viewcomponent.ProductGridViewAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定义商城下商户详情页
 * 商户推荐商品
 * 联系方式
 * 商户介绍
 * 分享
 */
public class ShopRecProductActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * One flag serves all three requests: any success clears it, and while it is set none of them
	 * retries, so two requests failing together get a single retry between them.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "ShopRecProductActivity";
	
	/**
	 * Filled from the shop-info reply by handler case 4; phone and email show 暂无 when the reply's
	 * value is blank.
	 */
	private TextView shopName, shopAddress, phone, email, shopInformation;

	private MyGridView productGrid;
	
	private ProductGridViewAdapter adapter;
	
	/**
	 * Screen size from BaseActivity, used for the grid adapter and to size the category dialog.
	 */
	private int width, height;
	
	private TextView title;
	
	private LinearLayout linear;
	
	private LodingWaitUtil lodingWaitUtil;
	
	/**
	 * message is overwritten by every reply; shopId comes from the launching intent and is sent
	 * with every request.
	 */
	private String message, shopId, procateId;
	
	/**
	 * Replaced by each successful shop-info parse and read only by handler case 4, which is sent
	 * after it is built.
	 */
	private StoreSimpleInfoEntity storeSimpleInfoEntity = null;
	
	/**
	 * The list the grid adapter holds; productListArr is the parse buffer that handler cases 2 and
	 * 4 copy into it.
	 */
	private List<ProductInfoEntity> list;
	
	/**
	 * Category names, kept index-aligned with listForProcateId so dialog item k maps to id k - 1.
	 */
	private ArrayList<String> productClassArr = new ArrayList<String>();
	
	private Button classification_btn; // 商品分类按钮
	
	private List<String> listForProcateId = new ArrayList<String>(); // 存放商品的分类id
	
	/**
	 * Also the source that onItemClick reads by grid position.
	 */
	private ArrayList<ProductInfoEntity> productListArr = new ArrayList<ProductInfoEntity>(); // 商品数组
	
	/**
	 * hotelPhone and state1 come from the shop-info reply and are passed to the product detail
	 * screen; state1 stays null until that reply is parsed.
	 */
	private String hotelPhone ;
	private String state1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The requests need shopId from initData and the views from initView, so they are sent
		// after both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_recommend_product_activity);
		
		width = screenWidth;
		height = screenHeight;
		lodingWaitUtil = new LodingWaitUtil(this);
		initView();
		initData();
		sendRequestGetShopInfo();
		sendRequestGetProductClassic();
		// ShareSDK is started here and stopped in onDestroy.
		ShareSDK.initSDK(this);
	}

	private void initView()
	{
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.shop_recommend_product_head);
		
		ImageButton backBtn = (ImageButton) rl.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		
		Button shareBtn = (Button) rl.findViewById(R.id.title_right_txt_btn);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setText("分享");
		shareBtn.setOnClickListener(this);
		
		linear = (LinearLayout) findViewById(R.id.contact);
		title = (TextView) rl.findViewById(R.id.title);
		shopName = (TextView) linear.findViewById(R.id.shopName);
		shopAddress = (TextView) linear.findViewById(R.id.shopAddress);
		phone = (TextView) linear.findViewById(R.id.phone);
		email = (TextView) linear.findViewById(R.id.email);
		shopInformation = (TextView) findViewById(R.id.shopInformation);
		productGrid = (MyGridView) findViewById(R.id.product_gridView);
		productGrid.setOnItemClickListener(this);
		// 商品列表先于店铺信息返回或店铺信息失败时，分类选择也有列表和适配器可用
		list = new ArrayList<ProductInfoEntity>();
		adapter = new ProductGridViewAdapter(this, list, width);
		productGrid.setAdapter(adapter);
		// Left without a click listener here; handler code 0 adds it once categories have loaded.
		classification_btn = (Button) findViewById(R.id.classification_btn);
	}

	private void initData()
	{
		// The page's only input; every request and the HotTalkActivity intent send this id.
		shopId = getIntent().getStringExtra(StoreSimpleInfoEntity.STORE_ID);
	}

	// 初始化联系方式界面
	private void initContactStyle()
	{
		// Each of the three pane methods shows one of grid, contact block and description and
		// hides the other two.
		productGrid.setVisibility(View.GONE);
		linear.setVisibility(View.VISIBLE);
		shopInformation.setVisibility(View.GONE);
		
		
	}

	// 初始化店铺信息界面
	private void initShopInformation()
	{
		productGrid.setVisibility(View.GONE);
		linear.setVisibility(View.GONE);
		shopInformation.setVisibility(View.VISIBLE);
	}

	// 初始化推荐商品界面
	private void initRecommendProduct()
	{
		productGrid.setVisibility(View.VISIBLE);
		linear.setVisibility(View.GONE);
		shopInformation.setVisibility(View.GONE);
	}

	// 分享
	private void showShare(boolean silent, String platform)
	{
		// All share content is fixed text, so every shop shares the same title, text, image and
		// link.
		OnekeyShare oks = new OnekeyShare();
		// title标题：微信、QQ、QQ空间等平台使用
		oks.setTitle("高淳生活分享");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("老街杂谈\nhttp://www.xici.net/b280603/photo.asp");
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl("http://xiciimgs.xici800.com/board_280603.jpg");
		// url在微信、Facebook等平台中使用
		oks.setUrl("http://www.xici.net/b280603/photo.asp");
		
		// 是否直接分享
		oks.setSilent(silent);
		
		// address是接收人地址，仅在信息和邮件使用
		oks.setAddress("");
		
		// 指定分享平台，和slient一起使用可以直接分享到指定的平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		
		// The callback receives the share result; the share button passes silent false and no
		// platform, so setPlatform is skipped.
		oks.setCallback(new OneKeyShareCallback(this));
		oks.show(this);
	}
	
	@Override
	public void onClick(View v)
	{
		// The pane taps show the category button only for the product pane, since a category
		// choice only reloads the grid.
		switch (v.getId())
		{
			case R.id.pro1:
				initRecommendProduct();
				classification_btn.setVisibility(View.VISIBLE);
				break;
			case R.id.pro2:
				initContactStyle();
				classification_btn.setVisibility(View.GONE);
				break;
			case R.id.pro3:
				initShopInformation();
				classification_btn.setVisibility(View.GONE);
				break;
				
			case R.id.hot_talk_linear:

				Intent intent = new Intent(this, HotTalkActivity.class);
				// The shop id from the intent, so this tap works before or without a shop-info reply.
				intent.putExtra(StoreSimpleInfoEntity.STORE_ID, shopId);
				startActivity(intent);
				break;
				
			case R.id.hot_phone_linear:
				Intent intent1  = new Intent(this, CallPhoneActivity.class);
				// Passes whatever the phone view shows, which is 暂无 when the shop has no phone.
				intent1.putExtra("phone", String.valueOf(phone.getText()));
				startActivity(intent1);
				break;
				
			case R.id.hot_email_linear:
				try
				{
					// ACTION_SENDTO with a mailto URI limits handlers to mail apps; with none
					// installed, startActivity throws and the catch shows the toast.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
					emailIntent.setData(Uri.parse("mailto:"+email.getText().toString()));
			        startActivity(emailIntent);
				} catch (Exception e)
				{
					ToastUtil.showShort(this, "该手机暂无邮件客户端，无法发送邮件。");
				}
				
				
		        break;
				
				// 商品分类
			case R.id.classification_btn:
				// The button gets this listener only after a category reply (handler code 0); if a
				// later reply empties the lists, the dialog offers only 全部.
				final int count = productClassArr.size();
				// 第一项为"全部"，其余依次为各分类
				final String[] mItems = new String[count + 1];
				
				// Example: categories [Fruit, Tea] give the items ["全部", "Fruit", "Tea"].
				for (int j = 0; j < count + 1; j++)
				{
					if (j == 0)
					{
						mItems[j] = "全部";
					}
					else
					{
						mItems[j] = productClassArr.get(j - 1);
					}
				}
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择分类");
				builder.setItems(mItems, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// which 0 sends an empty category id; which 2 in the example above sends
						// listForProcateId.get(1), Tea's id.
						sendRequestGetProductList(which == 0 ? "" : listForProcateId.get(which - 1));
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
				// After show, the window takes the full screen width and half its height, e.g.
				// 1080 by 960 on a 1080 by 1920 screen.
				dialog.getWindow().setLayout(width, height / 2);
				break;
			case R.id.title_left_btn:
				finish();
				break;
			case R.id.title_right_txt_btn://分享
				showShare(false, null);
				
				break;
			default:
				break;
		} // switch 结束
		
		
	}
	
	/**
	 * Get请求商品列表
	 */
	private void sendRequestGetProductList(String procateid)
	{
		RequestParams rq = new RequestParams();
		// The 全部 item sends procateid as an empty string.
		rq.put("shopid", shopId);
		rq.put("procateid", procateid);
		
		String url = DConfig.getUrl("/product/shopController/getProductList.do");
		
		HttpUtil.get(url, rq, new AsyncHttpResponseHandler()
		{

			@Override
			public void onStart()
			{
				super.onStart();
				// The loading dialog is shown on start and cancelled in onFinish, which runs after
				// success or failure.
				lodingWaitUtil.showAlertDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				retried = false;
				// An empty body sends no handler message, so the grid stays as it was and nothing
				// is shown.
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				
				if (!StringUtils.isEmpty(content))
				{
					try
					{
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
						// A status-0 reply with an empty result still sends code 2, so the grid is
						// emptied.
						if (status == 0)
						{
							// Cleared only for a status-0 reply, so a refused or unreadable reply leaves
							// the list that the grid shows and the item click reads.
							if (productListArr.size() > 0)
								productListArr.clear();
							String result = jsonObj.optString("result");
							if (!StringUtils.isEmpty(result))
							{
								JSONArray jsonArray = jsonObj.getJSONArray("result");
								for (int i = 0; i < jsonArray.length(); i++)
								{
									ProductInfoEntity productInfoEntity = new ProductInfoEntity();
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// Image URLs are the upload base URL plus the relative
									// imagefile value.
									productInfoEntity.setImagefile(DConfig.getUrl("/upload")
			                                + jsonObject.optString("imagefile"));
									productInfoEntity.setName(jsonObject.optString("name"));
									productInfoEntity.setProcateid(jsonObject.optString("procateid"));
									productInfoEntity.setProductIntr(jsonObject.optString("productIntr"));
									productInfoEntity.setProid(jsonObject.optString("proid"));
									productInfoEntity.setRating(jsonObject.optString("rating"));
									productInfoEntity.setSellprice(jsonObject.optString("sellprice"));
									productInfoEntity.setShopid(jsonObject.optString("shopid"));
									productListArr.add(productInfoEntity);
								}
								
							}
							
							// Code 2 copies productListArr into the adapter's list on the handler.
							mHandler.sendEmptyMessage(2);
						}
						else
						{
							// Non-zero status: the server's message is toasted and the grid is
							// kept.
							mHandler.obtainMessage(1, message).sendToTarget();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// A parse failure toasts the exception text instead of a server message.
						message = e.getMessage();
						
						mHandler.obtainMessage(1, message).sendToTarget();
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// Only this one error message triggers a retry, with the same category, once
				// until a request succeeds; other failures end silently and leave the loading dialog to onFinish.
				if ("The target server failed to respond".equals(error.getMessage()) && !retried)
				{
					retried = true;
					sendRequestGetProductList(procateid);
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				lodingWaitUtil.cancelAlertDialog();
			}
		});
	}
	
	/**
	 * 请求获取商户信息
	 */
	private void sendRequestGetShopInfo()
	{
		RequestParams rq = new RequestParams();
		// This reply carries both the shop details and its products.
		rq.put("shopid", shopId);
		
		String url = DConfig.getUrl("/shop/shopController/getShopInfo.do");
		
		// Sent as POST, while the product list uses GET.
		HttpUtil.post(url, rq, new AsyncHttpResponseHandler()
		{

			@Override
			public void onStart()
			{
				super.onStart();
				lodingWaitUtil.showAlertDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				
				if (!StringUtils.isEmpty(content))
				{
					try
					{
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
						if (status == 0)
						{
							
							String result = jsonObj.optString("result");
							// optString returns an empty string when "result" is absent, so in
							// that case no products or shop entity are set and message 4, whose
							// handler reads storeSimpleInfoEntity, is not sent.
							if (!StringUtils.isEmpty(result))
							{
								// The product buffer is replaced here too, so whichever of this
								// reply and a product-list reply is handled last decides what the
								// grid and item clicks use.
								if (productListArr.size() > 0)
									productListArr.clear();
								// result must be an object holding a productItemInfo array and a
								// shopItemInfo object; a missing key throws, and the catch toasts
								// the exception text without sending code 4.
								JSONObject jsonObject = jsonObj.getJSONObject("result");
								JSONArray jsonArray = jsonObject.getJSONArray("productItemInfo");
								
								for (int i = 0; i < jsonArray.length(); i++)
								{
									ProductInfoEntity productInfoEntity = new ProductInfoEntity();
									JSONObject productItemObj = jsonArray.getJSONObject(i);
									productInfoEntity.setImagefile(DConfig.getUrl("/upload")
			                                + productItemObj.optString("imagefile"));
									productInfoEntity.setName(productItemObj.optString("name"));
									productInfoEntity.setProcateid(productItemObj.optString("procateid"));
									productInfoEntity.setProductIntr(productItemObj.optString("productIntr"));
									productInfoEntity.setProid(productItemObj.optString("proid"));
									productInfoEntity.setRating(productItemObj.optString("rating"));
									productInfoEntity.setSellprice(productItemObj.optString("sellprice"));
									productInfoEntity.setShopid(productItemObj.optString("shopid"));
									
									productListArr.add(productInfoEntity);
								}
								if (storeSimpleInfoEntity != null)
									storeSimpleInfoEntity = null;
								storeSimpleInfoEntity = new StoreSimpleInfoEntity();
								JSONObject storeItemObj = jsonObject.getJSONObject("shopItemInfo");
								storeSimpleInfoEntity.setStoreAddress(storeItemObj.optString("address"));
								storeSimpleInfoEntity.setId(storeItemObj.optString("shopid"));
								storeSimpleInfoEntity.setStoreName(storeItemObj.optString("name"));
								storeSimpleInfoEntity.setStorePhone(storeItemObj.optString("contactTel"));
								// The contact phone is also kept raw in hotelPhone for the detail
								// screen, since the phone view may show 暂无.
								hotelPhone=storeItemObj.optString("contactTel");
								storeSimpleInfoEntity.setStoreEmail(storeItemObj.optString("email"));
								storeSimpleInfoEntity.setStoreInfo(storeItemObj.optString("shopDesc"));
								storeSimpleInfoEntity.setStoreFlag(storeItemObj.optString("flag"));
								storeSimpleInfoEntity.setStatus(storeItemObj.optString("state"));
								// Setting state1 is what lets onItemClick open product details.
								state1=storeItemObj.optString("state");
								// Code 4 fills the texts and rebuilds the grid from
								// productListArr.
								mHandler.sendEmptyMessage(4);
							}
						}
						else
						{
							// On a first reply, a refused status leaves state1 null, so product
							// taps do nothing.
							mHandler.obtainMessage(1, message).sendToTarget();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						message = e.getMessage();
						
						mHandler.obtainMessage(1, message).sendToTarget();
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// Retries once on this message, until a request succeeds.
				if ("The target server failed to respond".equals(error.getMessage()) && !retried)
				{
					retried = true;
					sendRequestGetShopInfo();
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// Both this and the product-list request show and cancel the same LodingWaitUtil
				// dialog.
				lodingWaitUtil.cancelAlertDialog();
			}
		});
	}
	
	/**
	 * 请求获取商品分类，初次进入就得请求，保存好id
	 */
	private void sendRequestGetProductClassic()
	{
		RequestParams rq = new RequestParams();
		rq.put("shopid", shopId);
		
		String url = DConfig.getUrl("/product/shopController/getProductClassic.do");
		
		HttpUtil.post(url, rq, new AsyncHttpResponseHandler()
		{

			@Override
			public void onStart()
			{
				// Unlike the other two requests, no loading dialog is shown for categories.
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				retried = false;
				String content = StringUtils.byteToString(responseBody);
				Log.i(TAG, "Get 请求返回成功JSON值: " + content);
				
				if (!StringUtils.isEmpty(content))
				{
					try
					{
						// Both category lists are cleared before the status is checked, so a
						// refused or unreadable reply leaves them empty while the button keeps its
						// listener.
						if (productClassArr.size() > 0)
							productClassArr.clear();
						if (listForProcateId.size() > 0)
							listForProcateId.clear();
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
						if (status == 0)
						{
							
							String result = jsonObj.optString("result");
							if (!StringUtils.isEmpty(result))
							{
								
								JSONArray jsonArray = jsonObj.getJSONArray("result");
								
								for (int i = 0; i < jsonArray.length(); i++)
								{
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// After the loop, procateId holds the last category's id.
									procateId = jsonObject.optString("procateid");
									String name = jsonObject.optString("name");
									
									productClassArr.add(name);
									listForProcateId.add(procateId);
								}
								
							}
							
							// Code 0 is sent even when result is empty, which enables the button
							// with only the 全部 choice.
							mHandler.sendEmptyMessage(0); 
						}
						else
						{
							mHandler.obtainMessage(1, message).sendToTarget();
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						message = e.getMessage();
						
						mHandler.obtainMessage(1, message).sendToTarget();
					}
				}
				
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				// Retries once on this message; until one succeeds the category button stays without a
				// listener.
				if ("The target server failed to respond".equals(error.getMessage()) && !retried)
				{
					retried = true;
					sendRequestGetProductClassic();
				}
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
			}
		});
	}
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views; codes are 0 categories, 1 toast, 2 product list, 4 shop info.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The activity's onClick routes this button to the category dialog case.
				classification_btn.setOnClickListener(ShopRecProductActivity.this);
				break;
			case 1:
				// The message travels with msg: the three requests share the message field, and a
				// later reply would otherwise overwrite it before this toast shows.
				ToastUtil.showShort(ShopRecProductActivity.this, (String) msg.obj);
				break;
			case 2:
				// Set in initView and again by case 4 (shop info), so a product-list reply handled
				// before or without the shop-info reply still has a list and an adapter.
				if (list.size() > 0)
				{
					list.clear();
				}
				list.addAll(productListArr);
				refreshAdapter(list); 
				break;
			case 4:
				// The store name goes both into the header title and into the contact block.
				title.setText(storeSimpleInfoEntity.getStoreName());
				
				shopName.setText(storeSimpleInfoEntity.getStoreName());

				shopAddress.setText(storeSimpleInfoEntity.getStoreAddress());
				// trim().equals("") counts whitespace-only values as blank, e.g. "  " shows 暂无.
				if (storeSimpleInfoEntity.getStorePhone().trim().equals(""))
				{
					phone.setText("暂无");
				}
				else
				{
					phone.setText(storeSimpleInfoEntity.getStorePhone());
				}
				if (storeSimpleInfoEntity.getStoreEmail().trim().equals(""))
				{
					email.setText("暂无");
				}
				else
				{
					email.setText(storeSimpleInfoEntity.getStoreEmail());
				}
				
				shopInformation.setText(storeSimpleInfoEntity.getStoreInfo());
				
				
				// A new list is built for each shop-info reply, so the clear below never runs; the
				// adapter is also recreated here over it.
				list = new ArrayList<ProductInfoEntity>();
				if (list.size() > 0)
				{
					list.clear();
				}
				
				list.addAll(productListArr);
				// A new adapter over the new list replaces the one from initView, and later code-2
				// refreshes go through this adapter.
				adapter = new ProductGridViewAdapter(ShopRecProductActivity.this, list, width);
				productGrid.setAdapter(adapter);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Hands items to the current adapter; for code 2 that is the same list object the adapter
	 * already holds.
	 */
	private void refreshAdapter(final List<ProductInfoEntity> items)
	{
		// Handler callbacks already run on the main thread here, so runOnUiThread runs the refresh
		// at once.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				adapter.refreshAdapter(items);
			}
		});
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// 商品页按店铺类型（state1，来自店铺信息）区分加入购物车或电话预订，店铺信息未返回时不打开
		if (state1 == null)
		{
			return;
		}
		Intent it = new Intent(ShopRecProductActivity.this, ProductDetailInfoActivity.class);
		// position is read against productListArr, the buffer that codes 2 and 4 copy into the
		// grid's list.
		it.putExtra("proid1", productListArr.get(position).getProid());
		it.putExtra("shopid1", productListArr.get(position).getShopid());
		it.putExtra("state", state1);
		it.putExtra("hotelPhone", hotelPhone);
		// isStore is sent as the string "true", not as a boolean extra.
		it.putExtra("isStore", "true");
		startActivity(it);
	}
	
	@Override
	protected void onDestroy() {
		// Stops ShareSDK before the activity's own teardown, pairing the initSDK call in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	
}
