/*
 * Adapter for the "my" page menu. The list holds keys, and each row shows the label that
 * Macro.myCenterMap maps that key to. Only the first row shows the divider image. setList and
 * refreshAdapter both replace the list and redraw, while clear empties the current list in place
 * without redrawing.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.app.Macro;

import java.util.List;

/**
 * 我的页面Adapter
 */
public class MyCenterListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<String> list;
	/**
	 * Nothing shown here changes this from 0, so a null list gives no rows.
	 */
	private int count = 0;

	public MyCenterListAdapter(Context activity, List<String> list) {
		this.context = activity;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<String> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public synchronized void refreshAdapter(List<String> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	/**
	 * Empties the list the adapter holds without calling notifyDataSetChanged, so the rows stay on
	 * screen until the next notify.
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
			convertView = inflater.inflate(R.layout.my_center_item, null);
			viewHolder.myCenterItemName = (TextView) convertView.findViewById(R.id.myCenterItemName);
			viewHolder.iv_line = (ImageView) convertView.findViewById(R.id.iv_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the visibility because a recycled row may still carry the state from
		// its last position.
		if (position==0) {
			viewHolder.iv_line.setVisibility(View.VISIBLE);
		}else {
			viewHolder.iv_line.setVisibility(View.GONE);
		}
		// The row text comes from the map lookup of the key, not from the key itself.
		viewHolder.myCenterItemName.setText(Macro.myCenterMap.get(list.get(position)));
		return convertView;
	}

	public class ViewHolder {
		public TextView myCenterItemName;
		public ImageView iv_line;
	}

}
