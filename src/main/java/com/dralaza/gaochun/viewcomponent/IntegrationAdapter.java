/*
 * Adapter for a points history, with one summary row above one row for each points record. Row 0
 * shows the total and the conversion rate, taken from the first record. Each later row n shows
 * record n-1, described by its type code and followed by its creation time. refreshAdapter swaps
 * the list and redraws.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.entity.IntegrationEntity;

import java.util.List;

public class IntegrationAdapter extends BaseAdapter{
	
	private Context context;
	private List<IntegrationEntity> integList;
	private String total_integral;
	
	public IntegrationAdapter(Context context,List<IntegrationEntity> list_integ,String total_integ){
		this.context = context;
        this.integList = list_integ;
        this.total_integral = total_integ;
	}
	
	@Override
	public int getCount() {
		// Adds one row for the summary row: a null list gives 0 rows, an empty list gives 1 row,
		// and 3 records give 4 rows.
		return integList!=null?integList.size()+1:0;
	}

	
	@Override
	public Object getItem(int position) {
		return integList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public synchronized void refreshAdapter(List<IntegrationEntity> items){
		this.integList = items;
		notifyDataSetChanged();
	}
	
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The two positions use different layouts, so this method never reuses convertView and
		// inflates a new row on every call.
		if (position==0){
			convertView =LayoutInflater.from(context).inflate(R.layout.integration_item1, null);
			TextView textView1 = (TextView) convertView.findViewById(R.id.textView1);
			TextView integral_convert = (TextView) convertView.findViewById(R.id.integral_convert_tv);
			// With an empty list, the summary row keeps the layout's own text.
			if(integList.size()>0){
				 textView1.setText(integList.get(0).getTotal_integral()+"积分");
				 integral_convert.setText("消费者使用"+integList.get(0).getIntegralConvert()+"积分可以抵用1元。");
			}
		}else{
			convertView =LayoutInflater.from(context).inflate(R.layout.integration_item, null);
			TextView orderInfo = (TextView) convertView.findViewById(R.id.orderInfo);
			TextView orderTime = (TextView) convertView.findViewById(R.id.orderTime);
			
			// The row position is shifted by one past the summary row, so position 3 reads record
			// 2. Type codes "0" to "4" stand for registration, sign-in, task, game and spending,
			// and any other code leaves the layout's default text.
			if(integList.get(position-1).getInteType().equals("0")){
				orderInfo.setText("通过注册账户获取"+integList.get(position-1).getItemInteg()+"积分");
			}else if(integList.get(position-1).getInteType().equals("1")){
				orderInfo.setText("通过签到获取"+integList.get(position-1).getItemInteg()+"积分");
			}else if(integList.get(position-1).getInteType().equals("2")){
				orderInfo.setText("通过完成任务获取"+integList.get(position-1).getItemInteg()+"积分");
			}else if(integList.get(position-1).getInteType().equals("3")){
				orderInfo.setText("通过游戏获取"+integList.get(position-1).getItemInteg()+"积分");
			}else if(integList.get(position-1).getInteType().equals("4")){
				orderInfo.setText("消费"+integList.get(position-1).getItemInteg()+"积分");
			}
			orderTime.setText(integList.get(position-1).getCreatetime());
			
		}
		return convertView;
	}

	
	
	

}
