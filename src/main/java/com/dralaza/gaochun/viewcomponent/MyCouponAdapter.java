/*
 * Adapter for the user's coupons, one row per record, each with the shop name, the amount in yuan
 * and the end date. Row backgrounds cycle through four colours by position. setList and
 * refreshAdapter replace the list and redraw, while clear empties the list in place without
 * redrawing.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.entity.PromotionEntity;

import java.util.List;

/**
 * 我的优惠券Adapter
 */
public class MyCouponAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Never changed in the shown code, so a null list gives no rows.
	 */
	private int count = 0;
	private List<PromotionEntity> list;
	private LayoutInflater inflater;

	public MyCouponAdapter(Context activity, List<PromotionEntity> list) {
		this.context = activity;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<PromotionEntity> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public synchronized void refreshAdapter(List<PromotionEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	/**
	 * Clears the list the caller passed in and does not notify the adapter.
	 */
	public void clear() {
		if (list != null)
			list.clear();
	}

	public int getCount() {
		return list == null ? count : list.size();
	}

	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.my_coupon_item, null);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.shopName);
			viewHolder.quota = (TextView) convertView.findViewById(R.id.quota);
			viewHolder.endTime = (TextView) convertView.findViewById(R.id.endTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 按位置循环使用四种背景色
		LinearLayout llForCoupon = (LinearLayout) convertView.findViewById(R.id.llForCoupon);
		// Position 6 gives 6 % 4 = 2, so it uses the third colour. Positions are never negative,
		// so j is always 0 to 3 and one branch always runs. Every branch sets the colour, so a
		// recycled row never keeps its old one.
		int j = position % 4;
		if(j==0){
			llForCoupon.setBackgroundColor(context.getResources().getColor(R.color.color1ForCoupon));
		}else if(j==1){
			llForCoupon.setBackgroundColor(context.getResources().getColor(R.color.color2ForCoupon));
		}else if(j==2){
			llForCoupon.setBackgroundColor(context.getResources().getColor(R.color.color3ForCoupon));
		}else if(j==3){
			llForCoupon.setBackgroundColor(context.getResources().getColor(R.color.color4ForCoupon));
		}
		viewHolder.shopName.setText(list.get(position).getShopName());
		// The amount is shown as ￥ followed by the raw quota value.
		viewHolder.quota.setText("￥"+list.get(position).getQuota());
		viewHolder.endTime.setText(list.get(position).getEndTime());
		return convertView;
	}

	public class ViewHolder {
		public TextView shopName;
		public TextView quota;
		public TextView endTime;
	}

}
