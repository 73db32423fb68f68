/*
 * Binds TaskInfoEntity rows to mytasking_item views. Text fields are formatted from the entity,
 * the image goes to the shared loader, and completeState selects one of four text-and-icon pairs.
 * Each inflated row looks up its views once and keeps them in a ViewHolder tag. refreshAdapter
 * swaps in a new list and triggers a redraw.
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

import java.util.List;

/**
 * 我的任务列表：任务图片、名称、收益、剩余数量、完成度和完成状态
 */
public class MyTaskAdapter extends BaseAdapter {
	private Context context;
	private List<TaskInfoEntity> list;//数据源

	public MyTaskAdapter(Context context, List<TaskInfoEntity> list) {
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

	//更新数据并刷新
	public synchronized void refreshAdapter(List<TaskInfoEntity> items) {
		// Only the reference is stored, so later changes the caller makes to items show up on the
		// next bind.
		list = items;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mytasking_item, null);
			holder.taskImg = (ImageView) convertView.findViewById(R.id.task_img);
			holder.taskName = (TextView) convertView.findViewById(R.id.task_name);
			holder.taskIncome = (TextView) convertView.findViewById(R.id.task_income);
			holder.remainNum = (TextView) convertView.findViewById(R.id.task_remain_num);
			holder.degree = (TextView) convertView.findViewById(R.id.task_need_time);
			holder.stateTv = (TextView) convertView.findViewById(R.id.task_process_tv);
			holder.stateImg = (ImageView) convertView.findViewById(R.id.task_process_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// list is read at bind time, so after refreshAdapter every visible row rebinds from the
		// new list.
		TaskInfoEntity entity = list.get(position);
		BaseApplication.mInstance.display(entity.getTaskImgUrl(), holder.taskImg, 1);
		holder.taskName.setText(entity.getTaskName());
		holder.taskIncome.setText("+" + entity.getTaskMoney());
		// Example: remainNum 3 and taskNum 10 show 剩余3/10条.
		holder.remainNum.setText("剩余" + entity.getRemainNum() + "/" + entity.getTaskNum() + "条");
		// completeDegree is the share still left (surplusNumber of taskNumber, in whole percent)
		holder.degree.setText((int) entity.getCompleteDegree() + "%");
		// 状态：1今日未完成 2今日已完成 3已完成，其他为任务失败
		switch (entity.getCompleteState()) {
		case 1:
			holder.stateTv.setText(R.string.today_not_finish_str);
			holder.stateImg.setImageResource(R.drawable.task_not_complete);
			break;
		// States 2 and 3 share the task_complete icon and differ only in their text.
		case 2:
			holder.stateTv.setText(R.string.today_finished_str);
			holder.stateImg.setImageResource(R.drawable.task_complete);
			break;
		case 3:
			holder.stateTv.setText(R.string.finished_str);
			holder.stateImg.setImageResource(R.drawable.task_complete);
			break;
		default:
			holder.stateTv.setText(R.string.task_failed_str);
			holder.stateImg.setImageResource(R.drawable.task_caution);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView taskImg;
		TextView taskName;
		TextView taskIncome;
		TextView remainNum;
		TextView degree;
		TextView stateTv;
		ImageView stateImg;
	}

}
