/*
 * Settlement list adapter. Each row shows its first goods entry plus two discount choices,
 * integral and coupon, whose flags set the row's markers and labels. Choosing either one clears
 * the other. The coupon path resets the row, notifies the listener and opens MyCoupon for a
 * result. The integral path remembers the row, fetches the user's totals from the server, and
 * then, through mHandler, shows a dialog whose confirm writes the amount into that row. Both paths
 * call isSelectedListener without a null check, so it must be set before any tap.
 */
package com.dralaza.gaochun.viewcomponent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.activity.MyCoupon;
import com.dralaza.gaochun.activity.SettleAccountsActivity;
import com.dralaza.gaochun.app.DConfig;
import com.dralaza.gaochun.app.Macro;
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
import org.json.JSONObject;

/**
 * 结算商品列表：每行一个购物车条目（只用第一个商品），可选优惠劵或积分抵扣（二选一）。
 * 优惠劵在MyCoupon中选择，结果由SettleAccountsActivity.onActivityResult写回；
 * 积分先向服务器取用户总积分和兑换比例，再在对话框中输入本行使用的积分。
 */
public class SettleAccountsAdapter extends BaseAdapter {
	private boolean retried;// 服务器未响应时只重发一次，成功后复位
	public static final String TAG = "SettleAccountsAdapter";
	private Context context;
	private List<OrderInfoEntity> list;
	private IsSelectedListener isSelectedListener;
	/**
	 * Toast text for what == 1. The response handler sets it before sending that message.
	 */
	private String message;
	private int totalInteg = 0;//用户总积分
	private int integralConvert = 0;//积分兑换比例（多少积分抵1元）
	private int integralPosition;//正在选择积分的行

	/**
	 * Handler() binds to the Looper of the thread that creates the adapter, so the dialog and
	 * toast run there. what 0 shows the integral dialog from the totals just stored; what 1 toasts
	 * message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showIntegralDialog();
				break;
			case 1:
				ToastUtil.showShort(context, message);
				break;
			}
		}
	};

	/** context须为SettleAccountsActivity，优惠劵选择用它startActivityForResult */
	public SettleAccountsAdapter(Context context, List<OrderInfoEntity> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference, so integralPosition and the positions captured by click
	 * listeners index the new list.
	 */
	public synchronized void refreshAdapter(List<OrderInfoEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.settle_accounts_item, null);
			holder.goodsIcon = (ImageView) convertView.findViewById(R.id.goodsIcon);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goodsName);
			holder.goodsCount = (TextView) convertView.findViewById(R.id.goodsCount);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goodsPrice);
			holder.integralImg = (ImageView) convertView.findViewById(R.id.settle_integral_pay);
			holder.integralTv = (TextView) convertView.findViewById(R.id.integral_pay);
			holder.couponImg = (ImageView) convertView.findViewById(R.id.settle_coupon_pay);
			holder.couponTv = (TextView) convertView.findViewById(R.id.discount_coupon_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderInfoEntity entity = list.get(position);
		// Precondition: every row has at least one goods entry; any further entries are not shown.
		OrderGoodsEntity goods = entity.getOrderfoodsentity().get(0);
		BaseApplication.mInstance.display(goods.getPicPath(), holder.goodsIcon, 1);
		holder.goodsName.setText(goods.getGoodsName());
		holder.goodsCount.setText("x" + goods.getGoodsCount());
		holder.goodsPrice.setText(goods.getPrice() + "元");
		// 选中项用dian2，未选中用dian1（与结算页的配送方式一致）
		holder.integralImg.setImageResource(entity.isIntegralFlag() ? R.drawable.dian2 : R.drawable.dian1);
		// Example: with the flag set and integral "200", the label reads 积分抵扣：200积分.
		holder.integralTv.setText(entity.isIntegralFlag() ? "积分抵扣：" + entity.getIntegral() + "积分" : "积分抵扣");
		holder.couponImg.setImageResource(entity.isCouponFlag() ? R.drawable.dian2 : R.drawable.dian1);
		holder.couponTv.setText(entity.isCouponFlag() ? "优惠劵抵扣：" + entity.getColumeprice() + "元" : "优惠劵抵扣");

		// Listeners are rebuilt on every bind, so a recycled row captures its current position and
		// not the one it last showed.
		View.OnClickListener integralClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Kept in a field because the dialog opens only after the network reply; the most
				// recent tap decides which row the dialog fills.
				integralPosition = position;
				sendIntegralRequest();
			}
		};
		View.OnClickListener couponClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseCoupon(position);
			}
		};
		holder.integralImg.setOnClickListener(integralClick);
		holder.integralTv.setOnClickListener(integralClick);
		holder.couponImg.setOnClickListener(couponClick);
		holder.couponTv.setOnClickListener(couponClick);
		return convertView;
	}

	/**
	 * 清掉本行的积分和优惠劵后打开MyCoupon；选中的优惠劵（quoTa、actdetailid、itemCount=行号）
	 * 由SettleAccountsActivity.onActivityResult写回本行
	 */
	private void chooseCoupon(int position) {
		OrderInfoEntity entity = list.get(position);
		OrderGoodsEntity goods = entity.getOrderfoodsentity().get(0);
		// Both discounts are cleared before MyCoupon opens, so a row left without a chosen coupon
		// ends with neither. actdetailid gets the same -1 that the integral confirm writes.
		entity.setIntegral("0");
		entity.setIntegralFlag(false);
		entity.setColumeprice("0");
		entity.setCouponFlag(false);
		goods.setActdetailid("-1");
		// Called right after clearing, so the page recomputes totals without this row's discount.
		isSelectedListener.SelectChangeCou();
		Intent intent = new Intent(context, MyCoupon.class);
		// Every extra is a String, the row index included.
		intent.putExtra("isMyCenetr", "false");
		intent.putExtra("shopid", goods.getShopId());
		intent.putExtra("proId", goods.getProid());
		intent.putExtra("itemCount", String.valueOf(position));
		((Activity) context).startActivityForResult(intent, SettleAccountsActivity.MYCOUPON_RETURN);
	}

	/** 取用户总积分和兑换比例，成功后弹出积分输入框 */
	private void sendIntegralRequest() {
		// The user id comes from the user_info preferences.
		String userId = new SharePreferenceUtil(context, "user_info").getUserId();
		RequestParams rq = new RequestParams();
		rq.put("userid", userId);
		// Only integ and integralConvert are read from the reply's result object; page, onlyTotal
		// and pageSize are sent as given.
		rq.put("page", "1");
		rq.put("onlyTotal", "1");
		rq.put("pageSize", Macro.PAGESIZE);
		HttpUtil.post(DConfig.getUrl("/integral/integralController/integralHistory.do"), rq,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Any reply resets the flag, so a later failure can again be retried once.
						retried = false;
						String content = StringUtils.byteToString(responseBody);
						Log.i(TAG, "Get 请求返回成功JSON值: " + content);
						try {
							JSONObject jsonObj = new JSONObject(content);
							int status = jsonObj.optInt("status");
							message = jsonObj.optString("message");
							// status 0 leads to the dialog; any other status toasts the server's
							// message.
							if (status == 0) {
								JSONObject resultObj = jsonObj.optJSONObject("result");
								// optInt yields 0 for a missing key, so the dialog can show 0
								// points or a 0 ratio. A missing result object throws inside the
								// try and ends in the toast path.
								totalInteg = resultObj.optInt("integ");
								integralConvert = resultObj.optInt("integralConvert");
								mHandler.sendEmptyMessage(0);
							} else {
								mHandler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							// Parse errors end in a toast of the exception's message instead of
							// the dialog.
							message = e.getMessage();
							mHandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						// Only a failure whose message is exactly this text is retried, and only
						// once until the next success. Comparing from the literal side also
						// handles a null message. Other failures show nothing.
						if ("The target server failed to respond".equals(error.getMessage()) && !retried) {
							retried = true;
							// Sends a new request with freshly built parameters and a new handler.
							sendIntegralRequest();
						}
					}
				});
	}

	/** 输入本行使用的积分；确定后本行改用积分（清掉优惠劵），并把总积分和兑换比例报给结算页 */
	private void showIntegralDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.integral_view, null);
		TextView tv1 = (TextView) view.findViewById(R.id.tv1);
		TextView tv2 = (TextView) view.findViewById(R.id.tv2);
		final EditText et1 = (EditText) view.findViewById(R.id.et1);
		// Example: 1000 points and a ratio of 100 read 您的积分：1000 and 兑换比例：100积分抵1元.
		tv1.setText("您的积分：" + totalInteg);
		tv2.setText("兑换比例：" + integralConvert + "积分抵1元");
		new AlertDialog.Builder(context).setTitle("积分抵扣").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String input = et1.getText().toString().trim();
						// Blank input counts as 0. Text that is not an integer makes parseInt
						// throw NumberFormatException.
						int integral = TextUtils.isEmpty(input) ? 0 : Integer.parseInt(input);
						// The row is looked up when the user confirms, using the position stored
						// at the last integral tap.
						OrderInfoEntity entity = list.get(integralPosition);
						entity.setIntegral(String.valueOf(integral));
						// The flag is set only for a positive amount, so entering 0 turns integral
						// off for the row. The coupon is cleared in both cases.
						entity.setIntegralFlag(integral > 0);
						entity.setColumeprice("0");
						entity.setCouponFlag(false);
						entity.getOrderfoodsentity().get(0).setActdetailid("-1");
						// Passes the totals fetched for this dialog, so the page works with the
						// same numbers the user saw.
						isSelectedListener.SelectChangeInt(totalInteg, integralConvert);
					}
				}).setNegativeButton("取消", null).show();
	}

	class ViewHolder {
		ImageView goodsIcon;
		TextView goodsName;
		TextView goodsCount;
		TextView goodsPrice;
		ImageView integralImg;
		TextView integralTv;
		ImageView couponImg;
		TextView couponTv;
	}

	/**
	 * SelectChangeCou：本行的优惠/积分变了，结算页重算总额；
	 * SelectChangeInt：选了积分，报告用户总积分和兑换比例，结算页刷新列表并重算总额
	 */
	public interface IsSelectedListener {
		void SelectChangeCou();

		void SelectChangeInt(int total_integ, int integralConvert);
	}

	/**
	 * Must be called before any row is tapped, since both discount paths call the listener
	 * directly.
	 */
	public void setIsSelectedListener(IsSelectedListener isSelectedListener) {
		this.isSelectedListener = isSelectedListener;
	}

}
