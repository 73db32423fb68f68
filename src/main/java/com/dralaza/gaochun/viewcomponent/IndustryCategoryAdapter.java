/*
 * Adapter that shows a list of store records as rows, each with an image, name, address, category,
 * distance and phone number. The list holds the records by reference, and getView reads them again
 * on every bind. getView fills in the rows and uses placeholder text when a field is empty.
 * refreshAdapter swaps in a new list and tells the list view to redraw, while setInfoList only
 * swaps the list.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;
import com.dralaza.gaochun.entity.StoreSimpleInfoEntity;
import com.dralaza.gaochun.utils.FloatUtil;
import com.dralaza.gaochun.utils.StringUtils;

import java.util.List;

public class IndustryCategoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Size seen by the last getCount call while the list was non-null; it starts at 0, so a list
	 * that is null from the start shows no rows.
	 */
	private int count = 0;
	private List<StoreSimpleInfoEntity> list;

	public IndustryCategoryAdapter(Context context, List<StoreSimpleInfoEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	/**
	 * 适配器需要显示的数组长度
	 */
	@Override
	public int getCount() {
		if (list != null) {
			count = list.size();
		}
		return count;
	}

	/**
	 * 获取索引为position的对象
	 */
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * 获取索引为position的对象的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps the list without calling notifyDataSetChanged, so the rows on screen change only at
	 * the next redraw or the next notify.
	 */
	public void setInfoList(List<StoreSimpleInfoEntity> mlist) {
		list = mlist;
	}

	public synchronized void refreshAdapter(List<StoreSimpleInfoEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row brings its ViewHolder in its tag, so findViewById runs only once for each
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.store_info_listview_item, null);
			holder.storeImg = (ImageView) convertView.findViewById(R.id.storeImg);
			holder.storeName = (TextView) convertView.findViewById(R.id.storeName);
			holder.storeAddr = (TextView) convertView.findViewById(R.id.storeAddr);
			holder.storeStyle = (TextView) convertView.findViewById(R.id.storeStyle);
			holder.storeDis = (TextView) convertView.findViewById(R.id.storeDis);
			holder.storePhone = (TextView) convertView.findViewById(R.id.storePhone);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// -----------------显示
		BaseApplication.mInstance.display(list.get(position).getImgUrl(), holder.storeImg, 1);

		String storeName = list.get(position).getStoreName();
		String storeAddr = list.get(position).getStoreAddress();
		String storeStyle = list.get(position).getStoreStyle();
		String stroeDis = list.get(position).getStoreDistance();
		String storePhone = list.get(position).getStorePhone();
		// Empty name and distance show blank text, while empty address and phone show 暂无 and an
		// empty category shows 暂无分类.
		if (StringUtils.isEmpty(storeName)) {
			holder.storeName.setText("");
		} else {
			holder.storeName.setText(storeName);
		}
		
		if (StringUtils.isEmpty(storeAddr)) {
			holder.storeAddr.setText("暂无");
		} else {
			holder.storeAddr.setText(storeAddr);
		}
		
		if (StringUtils.isEmpty(storeStyle)) {
			holder.storeStyle.setText("暂无分类");
		} else {
			holder.storeStyle.setText(storeStyle);
		}
		if (StringUtils.isEmpty(stroeDis)) {
			holder.storeDis.setText("");
		} else {
			// The distance must be a numeric string: Float.parseFloat throws NumberFormatException
			// on any other non-empty text. The formatted number then gets " 米" added to it.
			stroeDis = FloatUtil.formate(Float.parseFloat(stroeDis));
			holder.storeDis.setText(stroeDis + " 米");
		}
		if (StringUtils.isEmpty(storePhone)) {
			holder.storePhone.setText("暂无");
		} else {
            holder.storePhone.setText("电话："+storePhone);
		}

		return convertView;
	}

	/**
	 * Holds the six child views of one row so that recycled rows skip the lookups.
	 */
	class ViewHolder {
		ImageView storeImg;
		TextView storeName;
		TextView storeAddr;
		TextView storeStyle;
		TextView storeDis;
		TextView storePhone;
	}

}
