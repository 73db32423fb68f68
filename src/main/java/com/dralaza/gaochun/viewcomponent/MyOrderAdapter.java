/*
 * Supplies list rows for orders. Each row shows the order id and time, a status label, and a
 * nested list of that order's goods. The label is red when the state is 0 and black otherwise, and
 * its text is looked up in Macro.myOrderMap by the state written as a string. Rows are recycled
 * through a ViewHolder kept in the view's tag, while goods views are rebuilt on every bind.
 * refreshAdapter swaps in a whole new list and asks the list view to redraw.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.Macro;
import com.dralaza.gaochun.entity.OrderGoodsEntity;
import com.dralaza.gaochun.entity.OrderInfoEntity;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private Context context;
	private List<OrderInfoEntity> list;
	/**
	 * Never changed, so a null list makes getCount report 0 rows.
	 */
	private int count = 0;

	public MyOrderAdapter(Context context, List<OrderInfoEntity> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {

		if (list == null)
			return count;
		return list.size();

	}

	/**
	 * A null list gives null; a position outside the list makes List.get throw.
	 */
	public Object getItem(int position) {

		if (list == null)
			return null;
		return list.get(position);

	}

	public long getItemId(int position) {

		return position;

	}

	/**
	 * Stores the given reference itself, so later changes the caller makes to that list show up
	 * after the next redraw.
	 */
	public synchronized void refreshAdapter(List<OrderInfoEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}


	/**
	 * Caches the row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ViewHolder {
		TextView orderStatus;
		TextView orderName;
		TextView orderTime;
		LinearLayout add_layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		final OrderInfoEntity entity = list.get(position);

		if (convertView == null) {

			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_order_item, null);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
			holder.orderName= (TextView) convertView.findViewById(R.id.orderName);
			holder.orderTime = (TextView) convertView.findViewById(R.id.orderTime);
			holder.add_layout= (LinearLayout) convertView.findViewById(R.id.addlayout);
			// The tag lets a recycled convertView hand back its holder in the else branch.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

		}


		holder.orderName.setText(list.get(position).getOrderId());
		holder.orderTime.setText(list.get(position).getOrderTime());

		int status = list.get(position).getState();

		if (status == 0) {

			holder.orderStatus.setTextColor(Color.RED);

		} else {

			holder.orderStatus.setTextColor(Color.BLACK);

		}
		// For example state 0 looks up key "0" and is drawn in red.
		holder.orderStatus.setText(Macro.myOrderMap.get(Integer.toString(status)));

		List<OrderGoodsEntity> goodsEntitiesList=entity.getOrderfoodsentity();
		
		// A recycled row still holds the goods views of the order it showed before; without
		// clearing, goods from several orders would pile up.
		holder.add_layout.removeAllViews();
		
		for(int i=0;i<goodsEntitiesList.size();i++){
			
			// Goods views are inflated fresh on each bind and never recycled.
			View goodsView= LayoutInflater.from(context).inflate(

					R.layout.my_order_goods_item, null);
			
			ImageView  goodsIcon = (ImageView) goodsView.findViewById(R.id.goodsIcon);
			
			BaseApplication.mInstance.display(goodsEntitiesList.get(i).getPicPath(), goodsIcon, 1);
			
			TextView goodsName= (TextView) goodsView.findViewById(R.id.goodsName);
			TextView goodsCount= (TextView) goodsView.findViewById(R.id.goodsCount);
			TextView goodsPrice = (TextView) goodsView.findViewById(R.id.goodsPrice);
			ImageView goods_xian = (ImageView) goodsView.findViewById(R.id.goods_xian);
			
			goodsName.setText(goodsEntitiesList.get(i).getGoodsName()+"");
			goodsCount.setText("数量: "+goodsEntitiesList.get(i).getGoodsCount()+"件");
			// For example a count of 2 shows "数量: 2件", and the price is shown after the yen sign.
			goodsPrice.setText("￥"+goodsEntitiesList.get(i).getPrice());
			
			holder.add_layout.addView(goodsView);
			
			
			
		}
		
	

		return convertView;
		
	}
	



}
