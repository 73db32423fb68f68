/*
 * Shows a list of notices with each notice's name and time, and reuses rows through a ViewHolder
 * stored in the view's tag. The LayoutInflater is fetched once in the constructor and reused on
 * every bind. setList and refreshAdapter both replace the list and redraw. clear empties the
 * current list in place and does not notify.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.entity.NoticeEntity;

import java.util.List;

/***
 * 公告列表的Listview的适配器
 *
 */
public class NoticeListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Obtained from the system service once so getView need not look it up on each row.
	 */
	private LayoutInflater inflater;
	private List<NoticeEntity> list;

	/**
	 * Never changed, so a null list makes getCount report 0 rows.
	 */
	private int count = 0;

	public NoticeListAdapter(Context context, List<NoticeEntity> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<NoticeEntity> mlist) {
		this.list = mlist;
		notifyDataSetChanged();
	}

	public synchronized void refreshAdapter(List<NoticeEntity> items) {
		this.list = items;
		notifyDataSetChanged();
	}

	/**
	 * The adapter holds the same list object the caller passed in, so this empties the caller's
	 * list too. It does not notify, so the view changes only once the caller calls
	 * notifyDataSetChanged.
	 */
	public void clear() {
		if (list != null) {
			list.clear();
		}
	}

	/**
	 * 
	 * @使用说明 ListView条目使用到的TextView
	 * 
	 */
	public class ViewHolder{
		public TextView noticeName;
		public TextView noticeTime;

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
			// Inflated with no parent, so the row is not attached here; the list view attaches it.
			convertView = inflater.inflate(R.layout.notice_item, null);
			viewHolder.noticeName = (TextView) convertView
					.findViewById(R.id.noticeName);

			viewHolder.noticeTime = (TextView) convertView
					.findViewById(R.id.noticeTime);

			// The tag lets a recycled row reuse the holder instead of calling findViewById again.
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Recycled rows always get both texts reset, so no old notice text stays behind.
		viewHolder.noticeName.setText(list.get(position).getName());
		viewHolder.noticeTime.setText(list.get(position).getTime());

		return convertView;

	}

}
