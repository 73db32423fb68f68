/*
 * Adapter for the user's saved products, shown as tiles with a square image, name, price and one
 * action button. The button's label comes from each record's selected and hotel flags, and the
 * click handler branches on that label. It deletes the record through DatabaseManager and from the
 * list, sends an add-to-cart POST, or opens CallPhoneActivity to book. The add-to-cart response
 * comes back on the HTTP callbacks, is parsed there, and reaches the user through mHandler as a
 * toast, using the shared message field. Clicks on an image go to the IsClickListener set from
 * outside.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.activity.CallPhoneActivity;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.MyCollectionEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.DatabaseManager;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFavAdapter extends BaseAdapter {
	/**
	 * One flag serves every request from this adapter, so after a retry no other item's request
	 * can retry until some request succeeds.
	 */
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "MyFavAdapter";
	private Context context;
	private int count = 0;
	private List<MyCollectionEntity> list;
	private int width;
	private IsClickListener isClickListener;
	/**
	 * The user's phone number, read once from the "user_info" preferences when the adapter is
	 * built and sent with each add-to-cart request.
	 */
	private String contaltel = "";
	private SharePreferenceUtil sharePreferenceUtil;
	private DatabaseManager manager;
	/**
	 * Written by the HTTP callbacks just before a message is posted to mHandler, which shows it as
	 * a toast.
	 */
	private String message;

	/**
	 * A Handler built with no Looper binds to the thread that builds the adapter, so that thread
	 * needs a Looper, such as the main thread. The toasts then run there. What 0 and 1 do is the
	 * same, and they differ only in meaning.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 添加到购物车成功
				ToastUtil.showLong(context, message);
				break;
			case 1:
				// 服务器异常
				ToastUtil.showLong(context, message);
				break;
			default:
				break;
			}
		}
	};

	public MyFavAdapter(Context context, List<MyCollectionEntity> list,
			int width, DatabaseManager manager) {
		this.context = context;
		this.list = list;
		this.width = width;
		sharePreferenceUtil = new SharePreferenceUtil(context, "user_info");
		contaltel = sharePreferenceUtil.getContacttel();
		this.manager = manager;
	}

	@Override
	public int getCount() {
		return list == null ? count : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public synchronized void refreshAdapter(List<MyCollectionEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_fav_item, null);
			viewHolder.recproIcon = (ImageView) convertView
					.findViewById(R.id.prodcutIcon);
			viewHolder.recproName = (TextView) convertView
					.findViewById(R.id.productName);
			viewHolder.recproPrice = (TextView) convertView
					.findViewById(R.id.productPrice);
			viewHolder.buyBtn = (Button) convertView.findViewById(R.id.buyBtn);
			// The image is sized only when the row is inflated. Its side is half the width left
			// over after the margin: with width 720 and d 50, each side is (720 - 50) / 2 = 335
			// px.
			int d = (int) context.getResources().getDimension(
					R.dimen.t_margin_fifty);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(width - d) / 2, (width - d) / 2);
			viewHolder.recproIcon.setLayoutParams(params);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BaseApplication.mInstance.display(DConfig.getUrl("/upload") + list.get(position).getImgUrl(),
				viewHolder.recproIcon, 1);
		viewHolder.recproName.setText(list.get(position).getProName());
		viewHolder.recproPrice.setText("￥"
				+ list.get(position).getProPrice());
		// The listener is called with no null check, so setIsClickListener must be called before
		// any image is clicked.
		viewHolder.recproIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isClickListener.clickChange(position);
			}
		});

		// Selected items show 删除 (delete). Other items show 加入购物车 (add to cart) when isHotel is
		// "1" and 点击预订 (book) otherwise. A null isHotel on an unselected item throws.
		boolean checked = list.get(position).getIsSelected();
		if (checked) {
			viewHolder.buyBtn.setText("删除");
		} else {
			if(list.get(position).getIsHotel().equals("1")){
				viewHolder.buyBtn.setText("加入购物车");
			}else{
				viewHolder.buyBtn.setText("点击预订");
			}
		}
		// The label is fixed at bind time, and the click handler compares it with the three
		// literals to choose its branch.
		final String txt = viewHolder.buyBtn.getText().toString();
		viewHolder.buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The database row is deleted before the list entry is removed, because the keys
				// are read from the entry. The position was captured at bind time, and
				// notifyDataSetChanged then rebinds the shifted rows with their new positions.
				if (StringUtils.isEqual(txt, "删除")) {
					manager.deleteDataById(list.get(position).getShopId(),
							list.get(position).getProId(), list.get(position).getUserNum());
					list.remove(position);
					MyFavAdapter.this.notifyDataSetChanged();
				} else if (StringUtils.isEqual(txt, "加入购物车")) {
					sendaddCarOrderRequest(list.get(position).getShopId(),
							list.get(position).getProId());
				} else if (StringUtils.isEqual(txt, "点击预订")) {
					Intent intent = new Intent(context, CallPhoneActivity.class);
					intent.putExtra("phone", list.get(position).getContaltel());
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}

	/**
	 * Posts one unit of the product to the cart, keyed by the stored phone number, shop id and
	 * product id.
	 */
	private void sendaddCarOrderRequest(final String shopid, final String proid) {
		RequestParams rq = new RequestParams();
		rq.put("contaltel", contaltel);
		rq.put("shopid", shopid);
		rq.put("proid", proid);
		rq.put("buynum", "1");
		HttpUtil.post(
				DConfig.getUrl("/buy/buyitemController/addCarOrder.do"),
				rq, new AsyncHttpResponseHandler() {

					// 开始请求
					@Override
					public void onStart() {
						super.onStart();
					}

					// 返回成功
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							// A missing status reads as 0, so a reply with no status and no
							// message shows no toast.
							int state = jsonObj.optInt("status");
							// Status 0 shows the server message only when it is non-empty; any
							// other status toasts the server's message.
							message = jsonObj.optString("message");
							if (state == 0) {
								if (!StringUtils.isEmpty(message))
									mHandler.sendEmptyMessage(0);
							} else {
								mHandler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply that is not valid JSON shows the parser's exception text
							// instead.
							message = e.getMessage();
							mHandler.sendEmptyMessage(1);
						}
					}

					// 返回失败，服务器无响应时重新提交
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Only this exact message retries, once until a request succeeds.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							retried = true;
							// Sends the same shop and product again. The flag is set first, so
							// this call cannot retry again, and any other failure shows nothing.
							sendaddCarOrderRequest(shopid, proid);
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	public class ViewHolder {
		public ImageView recproIcon;
		public TextView recproName;
		public TextView recproPrice;
		public Button buyBtn;

	}

	/**
	 * Callback for a click on a tile's image, passing that tile's list position.
	 */
	public interface IsClickListener {
		void clickChange(int position);
	}

	public void setIsClickListener(IsClickListener isClickListener) {
		this.isClickListener = isClickListener;
	}

}
