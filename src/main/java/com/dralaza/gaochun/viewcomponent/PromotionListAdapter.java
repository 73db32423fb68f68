/*
 * Shows a list of promotions, each with an image, a name and an end time. The image is loaded from
 * the entity's URL through BaseApplication.mInstance.display on every bind. The LayoutInflater is
 * fetched once in the constructor. Rows are reused through a ViewHolder stored in the view's tag.
 * setList and refreshAdapter replace the list and redraw, while clear empties the current list in
 * place without notifying.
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
import com.dralaza.gaochun.entity.PromotionEntity;

import java.util.List;

/***
 * 促销活动列表的Listview的适配器
 *
 */
public class PromotionListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Obtained from the system service once so getView need not look it up on each row.
	 */
	private LayoutInflater inflater;
	private List<PromotionEntity> list;

	/**
	 * Never changed, so a null list makes getCount report 0 rows.
	 */
	private int count = 0;

	public PromotionListAdapter(Context context, List<PromotionEntity> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Same effect as refreshAdapter, but not synchronized.
	 */
	public void setList(List<PromotionEntity> mlist){
		this.list = mlist;
		notifyDataSetChanged();
	}
	
	public synchronized void refreshAdapter(List<PromotionEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	// 清空当前的list
	public void clear() {
		// The adapter holds the caller's list object itself, so the caller's list is emptied too.
		// No redraw happens until the caller notifies.
		if (list != null) {
			list.clear();
		}
	}

	/**
	 * 
	 * @使用说明 ListView条目使用到的控件
	 * 
	 */
	public class ViewHolder {
		public ImageView promotion_img;
		public TextView promotion_name;
		public TextView promotion_endtime;

	}

	@Override
	public int getCount() {

		if (list == null)
			return count;
		return list.size();
	}

	@Override
	public Object getItem(int position) {

		if (list == null)
			return null;
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.promotion_item, null);
			viewHolder.promotion_img = (ImageView) convertView
					.findViewById(R.id.promotion_img);
			viewHolder.promotion_name = (TextView) convertView.findViewById(R.id.promotion_name);

			viewHolder.promotion_endtime = (TextView) convertView
					.findViewById(R.id.promotion_endtime);
			// The tag lets a recycled row reuse the holder instead of looking its views up again.
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// The image is reloaded on every bind, so a recycled row is given the current promotion's
		// picture and not the one it showed before.
		BaseApplication.mInstance.display(list.get(position).getImgUrl(),viewHolder.promotion_img,1);
		
		viewHolder.promotion_name.setText(list.get(position).getName());
		// The end time is shown as the entity supplies it, with no formatting here.
		viewHolder.promotion_endtime.setText(list.get(position).getEndTime());

		return convertView;

	}

}
