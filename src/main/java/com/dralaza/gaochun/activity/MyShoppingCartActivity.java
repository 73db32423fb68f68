/*
 * Shows the user's shopping cart. On create it builds an adapter over the shared list and reads
 * the user id from preferences; if the network is up, it posts a cart request whose records are
 * parsed into that list. All later UI changes go through myHandler: what 0 attaches the adapter, 1
 * toasts the stored message, 2 resets the total and select-all state, and GUIUPDATEIDENTIFIER
 * recomputes the total and the select-all icon from the adapter's items. Settling starts
 * SettleAccountsActivity with the selected items, and a RESULT_OK return clears the list and
 * reloads the cart.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dralaza.gaochun.viewcomponent.MyShoppingCartAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyShoppingCartActivity extends Activity implements View.OnClickListener{ //我的购物车
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG="MyShoppingCartActivity";
	
	 private ListView myListView;
	 private MyShoppingCartAdapter shoppingAdapter;
	 /**
	  * Handed to the adapter at creation and refilled in place by each cart response; onClick and
	  * onActivityResult change it directly.
	  */
	 private List<OrderInfoEntity> list = new ArrayList<OrderInfoEntity>();
	 /**
	  * Filled with the selected items only while a settlement starts, and cleared right after the
	  * settle screen is launched.
	  */
	 private List<OrderInfoEntity> listForSettleAccounts =new ArrayList<OrderInfoEntity>();
	 /**
	  * imageView1 is the select-all control that onClick listens to; imageView2 is shown only
	  * while every item is selected.
	  */
	 private ImageView imageView2,imageView1;
	 //全选按钮的状态
	 private boolean isAllSelected = false;
	 private Button settle_accounts;
	 /**
	  * 0x101 is 257, so it cannot clash with the handler's plain codes 0, 1 and 2.
	  */
	 protected  static final int GUIUPDATEIDENTIFIER = 0x101;
	 private TextView tv_TotalPrice;
	 private LodingWaitUtil lodingWaitUtil;
	 /**
	  * Holds the last server message or error text, read by the handler's what 1 case to show a
	  * toast.
	  */
	 private String message;
	 /**
	  * useId stays empty until initData reads preferences; shopId is overwritten by every parsed
	  * record, so it ends up holding the last record's shop id.
	  */
	 private String useId = "",shopId;
	 private SharePreferenceUtil sharePreferenceUtil;
	 /**
	  * Request code for the settle screen, checked again in onActivityResult.
	  */
	 public static final int SETTLEACCOUNTFINISH=0;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_shopping_cart_activity);
		
		// Must exist before initData, because the request's onStart shows this dialog.
		lodingWaitUtil =new LodingWaitUtil(this);
		
		// Views are looked up first, since the handler and the request callbacks write to them.
		initView();
		initData();
		
	}

	private void initView() {
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.my_shopping_cart_head);
		TextView title = (TextView) rl.findViewById(R.id.title);
		title.setText("我的购物车");
		
		ImageButton iBtnBack =(ImageButton)rl.findViewById(R.id.title_left_btn);
		iBtnBack.setVisibility(View.VISIBLE);
		iBtnBack.setOnClickListener(this);
		
		LinearLayout allPriceLayout = (LinearLayout) findViewById(R.id.allPrice);
		imageView2 = (ImageView) allPriceLayout.findViewById(R.id.imageView2);
		imageView1 = (ImageView) allPriceLayout.findViewById(R.id.imageView1);
		imageView1.setOnClickListener(this);
		settle_accounts = (Button) allPriceLayout.findViewById(R.id.settle_accounts);
		settle_accounts.setOnClickListener(this);
		tv_TotalPrice = (TextView) allPriceLayout.findViewById(R.id.tv_TotalPrice);
		
		myListView=(ListView)findViewById(R.id.listView);
	}	
	/**
	 * 网络请求获取商品列表
	 */
	private  void sendRequestGetCartList(){
		 
			//往http请求中添加参数
			RequestParams rq = new RequestParams();
			
			rq.put("userid",useId);
			// Asks for page 1 with a page size of 10000, so the whole cart is fetched in one
			// response unless it holds more records than that.
			rq.put("pageSize", "10000");
	    	rq.put("page", "1");
			HttpUtil.post(DConfig.getUrl("/buy/buyitemController/getCarOrder.do"),rq,new AsyncHttpResponseHandler(){
				
				@Override
				public void onStart() {
					super.onStart();
					lodingWaitUtil.showAlertDialog();
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					retried = false;
					String content =StringUtils.byteToString(responseBody);
					Log.i(TAG, "Get 请求返回成功JSON值: "+content);
					// An empty body sends no handler message, so nothing is shown; onFinish still
					// closes the dialog.
					if(!StringUtils.isEmpty(content)){
					try {
						JSONObject jsonObj = new JSONObject(content);
						int status = jsonObj.optInt("status");
						message = jsonObj.optString("message");
						// Status 0 means success; any other status toasts the server's message
						// through what 1.
						if (status == 0) {
							String result = jsonObj.optString("result");
							JSONObject jsonObjectResult;
							if (!StringUtils.isEmpty(result)) {
								jsonObjectResult = jsonObj.getJSONObject("result");
								// Cleared before refilling so a reload does not append duplicates;
								// an empty result skips this and leaves the old items.
								if (list.size() > 0) {
									list.clear();
								}
								JSONArray jsonRecordsArr = jsonObjectResult.optJSONArray("records");
								for (int j = 0; j < jsonRecordsArr.length(); j++) {
									// Each record becomes its own order holding a one-item goods
									// list, which is why the total is computed from index 0.
									OrderInfoEntity orderInfoEntity = new OrderInfoEntity(); // orderList中的Object对象
									 OrderGoodsEntity orderGoodsEntity=new OrderGoodsEntity();
									 List<OrderGoodsEntity> orderGoodsEntityList=new ArrayList<OrderGoodsEntity>();
									 JSONObject jsonObject = jsonRecordsArr.getJSONObject(j);
									 // Only the first image path is used; splitting an empty
									 // string still gives one element, so index 0 always exists.
									 String[] imagePaths = jsonObject.optString("imagefile").split(Macro.SPLITSTR);
									 shopId=jsonObject.optString("shopid");
									 Log.i(TAG, "是否得到shopId "+shopId);
									 orderGoodsEntity.setPicPath(DConfig.getUrl("/upload")+imagePaths[0]);
									 orderGoodsEntity.setProid(jsonObject.optString("proid"));
									 Log.i(TAG, "是否得到proid "+jsonObject.optString("proid"));
									 orderGoodsEntity.setGoodsName(jsonObject.optString("name"));
									 orderGoodsEntity.setPrice(jsonObject.optString("sellprice"));
									 orderGoodsEntity.setShopId(shopId);
									 // A missing or non-numeric buynum throws here; the catch
									 // below toasts the exception text and keeps the records
									 // parsed so far.
									 orderGoodsEntity.setGoodsCount(Integer.parseInt(jsonObject.optString("buynum")));

									 orderGoodsEntityList.add(orderGoodsEntity);
									 orderInfoEntity.setOrderGoodsentity(orderGoodsEntityList);
									 list.add(orderInfoEntity);
								}
							}
							// Posts to the handler so the adapter is attached on the main thread.
							myHandler.sendEmptyMessage(0);
						} else {
							myHandler.sendEmptyMessage(1);
						}

					} catch (Exception e) {
						e.printStackTrace();
						message = e.getMessage();
						myHandler.sendEmptyMessage(1);
					
					}
				
				}
			}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					// Retries once when the message matches this text exactly, until a request
					// succeeds, and any other failure shows its message as a toast.
					if(("The target server failed to respond").equals(error.getMessage()) && !retried){
						retried = true;
						
						sendRequestGetCartList();
					}else{
						message = error.getMessage();
						myHandler.sendEmptyMessage(1);
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after success or failure, so the loading dialog is always dismissed,
					// including before a retry shows it again.
					lodingWaitUtil.cancelAlertDialog();
				}
			
		});
		
			
		
		 
	}
	/**
	 * Created during activity construction on the main thread, so every case below runs on the UI
	 * thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0: {
				myListView.setAdapter(shoppingAdapter);
				break;
			}
			case 1: {
				ToastUtil.showShort(MyShoppingCartActivity.this,
						message);
				break;
			}
			case 2:{
				// Used after a finished settlement: the total and the select-all state go back to
				// their empty values.
				tv_TotalPrice.setText("0.0元");
				imageView2.setVisibility(View.GONE);
				isAllSelected = false;
				break;
			}
			case GUIUPDATEIDENTIFIER:{
				// Example: selected items priced "12.5" with count 2 and "3" with count 1 give
				// 25.0 + 3.0, shown as "28.0元". Each price must parse as a double.
				int k=0;
	    		double totalPrice=0.00;
	    		
	    		for(int i=0;i<shoppingAdapter.getList().size();i++){
	    			if(shoppingAdapter.getList().get(i).isSelected()){
	    				totalPrice+=Double.valueOf(shoppingAdapter.getList().get(i).getOrderfoodsentity().get(0).getPrice())*Double.valueOf(shoppingAdapter.getList().get(i).getOrderfoodsentity().get(0).getGoodsCount());
	    				
	    			}
	    		}
	    		tv_TotalPrice.setText(String.valueOf(totalPrice)+"元");
	    		
	    		// The first unselected item hides the icon and stops the loop; k counts selected
	    		// items and reaches the list size only when all are selected. With an empty list
	    		// nothing changes.
	    		for (int i=0;i<shoppingAdapter.getList().size();i++){
	    			if(!shoppingAdapter.getList().get(i).isSelected()){
	    				imageView2.setVisibility(View.GONE);
	    				isAllSelected=false;
	    				break;
	    			}else if(shoppingAdapter.getList().get(i).isSelected()){
	    				k++;
	    				if(shoppingAdapter.getList().size()==k){
	    					imageView2.setVisibility(View.VISIBLE);
		    				isAllSelected=true;
		    				break;
	    				}
	    			}
	    		}
	    		
				break;
			}
			}
			super.handleMessage(msg);
		};
	};

	private void initData() {
		 	
		shoppingAdapter = new MyShoppingCartAdapter(this,list);
		// Each selection change in a row posts a recalculation of the total and the select-all
		// state.
		shoppingAdapter.setIsSelectedListener(new MyShoppingCartAdapter.IsSelectedListener() {
			
			@Override
			public void SelectChange() {
				Message message=new Message();
				message.what = GUIUPDATEIDENTIFIER;
                myHandler.sendMessage(message);
				
			}
		});
		sharePreferenceUtil = new SharePreferenceUtil(this, "user_info");
		// Read before the request, which posts this id as userid.
		useId = sharePreferenceUtil.getUserId();

		// Without a network only a dialog is shown and the list stays empty.
		if (NetCheck.isNetworkAvailable(this)) {
			sendRequestGetCartList();
		} else {
			DialogUtil.ShowDialog(this);
		}
		
	
	}
	public void refreshAdapter(final List<OrderInfoEntity> items){
		// Called from the main thread here, so the runnable runs at once.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				shoppingAdapter.refreshAdapter(items);
			}
		});
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		switch (id) {
		case R.id.imageView1:
			
			// The flag flips even when the list is empty; the recalculation posted below then
			// leaves it unchanged, because its loops have nothing to check.
			isAllSelected = !isAllSelected;
			if(list.size()>0){
				if(isAllSelected){
					imageView2.setVisibility(View.VISIBLE);
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelected(isAllSelected);
					}
					refreshAdapter(list);
				}else{
					imageView2.setVisibility(View.GONE);
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setSelected(isAllSelected);
					}
					refreshAdapter(list);
				}
			}
			// Recomputes the total for the new selection, and it also settles the select-all icon
			// from the items themselves.
			Message message=new Message();
			message.what = GUIUPDATEIDENTIFIER;
            myHandler.sendMessage(message);
			break;
		case R.id.settle_accounts:
			// Counting first means the settle screen is only opened with at least one selected
			// item; otherwise a toast asks the user to choose one.
			int count=0;
			for (int i = 0; i < shoppingAdapter.getList().size(); i++) {
				if(shoppingAdapter.getList().get(i).isSelected()){
					count++;
				}
			}
			if(count>0){
				
				for (int i = 0; i < shoppingAdapter.getList().size(); i++) {
					if(shoppingAdapter.getList().get(i).isSelected()){
						listForSettleAccounts.add(shoppingAdapter.getList().get(i));
					}
				}
				Intent intent=new Intent();
				// A copy goes in the Intent, because this list is cleared right after the start and
				// an Intent that is not parcelled (as under Robolectric) still holds the list itself.
				intent.putExtra("myshopcartsentityList",new ArrayList<OrderInfoEntity>(listForSettleAccounts));
				intent.setClass(this, SettleAccountsActivity.class);
				// The request code ties the result back to onActivityResult, which reloads the
				// cart.
				this.startActivityForResult(intent,SETTLEACCOUNTFINISH);
				listForSettleAccounts.clear();
			}else{
				Toast.makeText(MyShoppingCartActivity.this, "请先选择产品！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_left_btn:
			finish();
			break;
		
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other results, such as a cancelled settlement, leave the cart and the selection as they
		// are.
		if (resultCode == RESULT_OK && requestCode ==SETTLEACCOUNTFINISH ) {
			// The reset is posted, so it runs after this method returns; the list is emptied and
			// shown empty before the reload refills it.
			myHandler.sendEmptyMessage(2);
			if(ListUtils.isNotEmpty(list)){
				list.clear();
			}
			refreshAdapter(list);
			sendRequestGetCartList();
		
		}
	}
	
}
