/*
 * Supplies rows of task entries to an Android list view from a list of TaskInfoEntity. getView
 * inflates the taskhall_item layout only when no recycled row is given and caches its child views
 * in a ViewHolder. It then fills the row's image and text fields from the entity at that position.
 * The data list can be replaced with setInfoList or with refreshAdapter.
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
import com.dralaza.gaochun.entity.TaskInfoEntity;
import com.dralaza.gaochun.utils.StringUtils;

import java.util.List;

public class TaskHallAdapter extends BaseAdapter {
	private Context context;
	private List<TaskInfoEntity> list = null;//数据源
	/**
	 * Holds the last list size read in getCount, and starts at 0 so that no rows are reported
	 * before any list is set.
	 */
	private int count = 0;//列表项总数

	public TaskHallAdapter(Context context, List<TaskInfoEntity> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getCount() {
		// When the list is null, the previously stored count is returned unchanged.
		if (list != null)
			count = list.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids follow list order rather than the entity.
		return position;
	}

	//控件缓存
	class ViewHolder {

		ImageView taskImg;
		TextView taskName;
		TextView integral;
		TextView taskNum;
		TextView shortestCycle;

	}

	/**
	 * Unlike refreshAdapter, this does not call notifyDataSetChanged, so a redraw has to be
	 * triggered separately.
	 */
	public void setInfoList(List<TaskInfoEntity> mlist) {
		list = mlist;
	}

	//更新数据并刷新 
	public synchronized void refreshAdapter(List<TaskInfoEntity> items) {

		list = items;
		// Notifying after the swap makes the attached view query getCount and getView again
		// against the new list.
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView,
	    final ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
			    R.layout.taskhall_item, null);
			holder.taskImg = (ImageView) convertView.findViewById(R.id.task_img);
			holder.taskName = (TextView) convertView.findViewById(R.id.task_name);
			holder.integral = (TextView) convertView.findViewById(R.id.task_income);
			holder.taskNum = (TextView) convertView.findViewById(R.id.task_num);
			holder.shortestCycle = (TextView) convertView
			    .findViewById(R.id.shortestcycle);

			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the holder stored by setTag, which skips inflation and the
			// findViewById lookups.
			holder = (ViewHolder) convertView.getTag();
		}
		BaseApplication.mInstance.display(list.get(position).getTaskImgUrl(),
		    holder.taskImg, 1);
		String taskName = list.get(position).getTaskName();
		Integer integral = list.get(position).getTaskMoney();
		Integer taskNum = list.get(position).getTaskNum();
		Integer shortestCycle = list.get(position).getShortestCycle();

		if (StringUtils.isEmpty(taskName)) {
			// An empty task name falls back to a placeholder text.
			holder.taskName.setText("暂无");
		} else {
			holder.taskName.setText(taskName);
		}

		if (StringUtils.isEmpty(integral.toString())) {
			holder.integral.setText("暂无");
		} else {
			// For example, a task money value of 20 displays as "+20".
			holder.integral.setText("+" + integral);
		}
		if (StringUtils.isEmpty(taskNum.toString())) {
			holder.taskNum.setText("暂无");
		} else {
			// For example, a task number of 5 displays as "5条".
			holder.taskNum.setText(taskNum + "条");
		}
		if (StringUtils.isEmpty(integral.toString())) {
			holder.integral.setText("");
		} else {
			holder.integral.setText("+" + integral);
		}
		if (StringUtils.isEmpty(shortestCycle.toString())) {
			holder.shortestCycle.setText("暂无");
		} else {
			// For example, a shortest cycle of 7 displays as "7天".
			holder.shortestCycle.setText(shortestCycle + "天");
		}
		return convertView;
	}

}
