/*
 * Backs a shopping cart list in which each OrderInfoEntity row shows only its first goods item:
 * name, price, an editable count, an icon and a selection mark. Clicks on the select image and the
 * minus, plus and delete buttons go to a MyListenner made for that bind. It changes the entity and
 * then calls the registered IsSelectedListener so the host can react. Delete posts a server
 * request with the goods' proid, removes the row locally without waiting for the reply, and
 * redraws. Server replies reach the UI through myHandler, which shows the stored message as a
 * toast. Every click branch calls the listener, so setIsSelectedListener must be called before any
 * row is clicked.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.entity.OrderGoodsEntity;
import com.dralaza.gaochun.entity.OrderInfoEntity;
import com.dralaza.gaochun.net.HttpUtil;
import com.dralaza.gaochun.utils.SharePreferenceUtil;
import com.dralaza.gaochun.utils.StringUtils;
import com.dralaza.gaochun.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShoppingCartAdapter extends BaseAdapter {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位

	public static final String TAG = "MyShoppingCartAdapter";

	private Context context;

	private String userId;

	private List<OrderInfoEntity> list;
	/**
	 * getCount stores the list size here; when the list is null it returns the size last stored.
	 */
	private int count = 0;
	private SharePreferenceUtil sharePreferenceUtil;

	/**
	 * Written by the network callback before it signals myHandler, which then reads it to show the
	 * toast.
	 */
	private String message;

	public List<OrderInfoEntity> getList() {
		return list;
	}

	/**
	 * Does not notify; use refreshAdapter to redraw.
	 */
	public void setList(List<OrderInfoEntity> list) {
		this.list = list;
	}

	public MyShoppingCartAdapter(Context context, List<OrderInfoEntity> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {

		if (list != null) {
			count = list.size();
		}
		return count;

	}

	/**
	 * No null guard, unlike getCount.
	 */
	public Object getItem(int position) {

		return list.get(position);

	}

	public long getItemId(int position) {

		return position;

	}

	public void setInfoList(List<OrderInfoEntity> mlist) {

		this.list = mlist;

	}

	public synchronized void refreshAdapter(List<OrderInfoEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	private IsSelectedListener isSelectedListener;

	class ViewHolder {

		ImageView imageView1;
		ImageView imageView2;
		ImageView goodsIcon;
		TextView goodsName;
		TextView goodsPrice;
		EditText goodsCount;
		Button minusBtn;
		Button plusBtn;
		Button deleteBtn;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A new listener on each bind holds that bind's position and row; one listener shared by
		// all rows would have each bind overwrite the position the others use.
		MyListenner myListener = new MyListenner();

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_shopping_cart_item, null);

			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goodsName);

			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goodsPrice);

			holder.minusBtn = (Button) convertView.findViewById(R.id.btn_minus);
			holder.plusBtn = (Button) convertView.findViewById(R.id.btn_plus);

			holder.deleteBtn = (Button) convertView
					.findViewById(R.id.deleteBtn);

			holder.goodsIcon = (ImageView) convertView
					.findViewById(R.id.goodsIcon);

			holder.goodsCount = (EditText) convertView
					.findViewById(R.id.goodsCount);

			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView1);

			holder.imageView2 = (ImageView) convertView
					.findViewById(R.id.imageView2);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.imageView1.setOnClickListener(myListener);
		if (list.get(position).isSelected()) {
			holder.imageView2.setVisibility(View.VISIBLE);
		} else {
			holder.imageView2.setVisibility(View.GONE);
		}

		// Each cart entity must hold at least one goods entry, or get(0) throws.
		holder.goodsName.setText(list.get(position).getOrderfoodsentity()
				.get(0).getGoodsName() + "");

		holder.goodsPrice.setText(list.get(position).getOrderfoodsentity()
				.get(0).getPrice() + "元");

		holder.goodsCount.setText(list.get(position).getOrderfoodsentity()
				.get(0).getGoodsCount() + "");

		BaseApplication.mInstance.display(list.get(position)
				.getOrderfoodsentity().get(0).getPicPath(), holder.goodsIcon,
				1);

		// The position is read only at click time, so binding after the listener was attached to
		// imageView1 is fine.
		myListener.setListenner(position, convertView);

		holder.minusBtn.setOnClickListener(myListener);
		holder.plusBtn.setOnClickListener(myListener);
		holder.deleteBtn.setOnClickListener(myListener);

		return convertView;

	}

	// 删除的handler
	Handler myHandler = new Handler() {

		// A Handler made with the no-argument constructor runs this on the Looper of the thread
		// that built the adapter, so the toast is shown there and not on the HTTP callback thread.
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				ToastUtil.showLong(context, message);
				break;
			case 1:
				ToastUtil.showLong(context, message);

				break;

			}

			super.handleMessage(msg);
		}

	};

	/**
	 * Reads the user id from the "user_info" preferences on each call and posts it together with
	 * the goods' proid.
	 */
	private void senddeleteCarOrderRequest(final String proid) {

		// 获取userid
		sharePreferenceUtil = new SharePreferenceUtil(context,
				"user_info");
		userId = sharePreferenceUtil.getUserId();
		RequestParams rq = new RequestParams();
		rq.put("userid", userId);
		rq.put("proid", proid);
		HttpUtil.post(DConfig.getUrl("/buy/buyitemController/deleteCarOrder.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Clearing the flag lets a later request retry once more after this
						// success.
						retried = false;
						String content = StringUtils
								.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);

						JSONObject jsonObj;
						try {
							jsonObj = new JSONObject(content);
							// optInt gives 0 when "status" is missing, so a missing status is
							// treated as 0. Status 0 shows the message only if it is not empty,
							// any other status always shows it, and malformed JSON shows the parse
							// error text.
							int status = jsonObj.optInt("status");
							if (status == 0) {

								message = jsonObj.optString("message");
								if (!StringUtils.isEmpty(message)) {

									myHandler.sendEmptyMessage(0);

								}
							} else {

								message = jsonObj.optString("message");
								myHandler.sendEmptyMessage(1);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							message = e.getMessage();
							myHandler.sendEmptyMessage(1);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						// The request is sent again once when the failure message matches this
						// exact text, until a request succeeds. Other failures show nothing.
						if ("The target server failed to respond"
								.equals(error.getMessage()) && !retried) {
							// The flag is set before resending so that a failure of the resent
							// request does not resend again.
							retried = true;
							senddeleteCarOrderRequest(proid);

						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}

				});
	}

	/**
	 * Holds the position and row view of the bind that created it, and acts on them when a child
	 * of that row is clicked.
	 */
	class MyListenner implements View.OnClickListener {

		private int position;
		private View convertView;

		public void setListenner(int position, View convertView) {
			this.position = position;
			this.convertView = convertView;
		}

		@Override
		public void onClick(View v) {
			// The holder from the row's tag gives the current child views of the clicked row.
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			switch (v.getId()) {

			case R.id.imageView1:

				// Flips the selected flag and shows imageView2 as the mark only while the row is
				// selected.
				list.get(position).setSelected(
						!list.get(position).isSelected());

				if (list.get(position).isSelected()) {
					viewHolder.imageView2.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imageView2.setVisibility(View.GONE);
				}

				isSelectedListener.SelectChange();

				break;

			case R.id.btn_minus:

				// Empty text counts as 0. The shown and stored count never go below 1. For example
				// "3" shows and stores 2, and "1" or "" shows and stores 1. Non-numeric text makes
				// Integer.parseInt throw.
				String temp = viewHolder.goodsCount.getText().toString();
				int num = 0;
				if (TextUtils.isEmpty(temp)) {
					num = 0;
				} else {
					num = Integer.parseInt(temp);
				}
				if (num > 1) {
					num--;
					viewHolder.goodsCount.setText(Integer.toString(num));
				} else if (num <= 1) {
					viewHolder.goodsCount.setText("1");
					num = 1;
				}
				list.get(position).getOrderfoodsentity().get(0)
						.setGoodsCount(num);

				isSelectedListener.SelectChange();

				break;

			case R.id.btn_plus:

				// Empty text counts as 1 before the increment, so "" becomes 2 and "3" becomes 4.
				// There is no upper bound, and non-numeric text makes Integer.parseInt throw.
				String temp2 = viewHolder.goodsCount.getText().toString();
				int num2 = 0;
				if (TextUtils.isEmpty(temp2)) {
					num2 = 1;
				} else {
					num2 = Integer.parseInt(temp2);
				}
				num2++;
				viewHolder.goodsCount.setText(Integer.toString(num2));
				list.get(position).getOrderfoodsentity().get(0)
						.setGoodsCount(num2);

				isSelectedListener.SelectChange();
				break;

			case R.id.deleteBtn:

				// The request goes out first, while the entity can still be read at this position.
				senddeleteCarOrderRequest(list.get(position)
						.getOrderfoodsentity().get(0).getProid());
				isSelectedListener.SelectChange();

				// The int argument removes by index; the row disappears whatever the server later
				// replies.
				list.remove(position);
				refreshAdapter(list);
				break;
			}

		}

	}

	/**
	 * Called after any selection, count or delete change on a row.
	 */
	public interface IsSelectedListener {
		public void SelectChange();
	}

	public void setIsSelectedListener(IsSelectedListener isSelectedListener) {
		this.isSelectedListener = isSelectedListener;
	}

}
