/*
 * Shows the images attached to a post being edited as grid cells whose height is one quarter of
 * the grid's width. Each entry is a map whose "url" value is turned into a string and decoded by
 * BitmapUtil.getimage.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.utils.imgload.BitmapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HotTalkEditGridViewAdapter extends BaseAdapter{

	/**
	 * Returned by getCount only while list is null; nothing changes it from 0.
	 */
	private  int count = 0;
	private LayoutInflater inflater;
	private List<Map<String,Object>> list;
	private Context context;
	public HotTalkEditGridViewAdapter(Context context, List<Map<String,Object>> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setList(List<Map<String,Object>> list){
		this.list=list;
		notifyDataSetChanged();
	}
	
	public void setNetUrlList(ArrayList<String> productImgUrl,String tag){
	}
	
	/**
	 * Empties the list in place without notifying, so the grid updates only at the next
	 * notifyDataSetChanged.
	 */
	public void clear(){
		if (list!=null) {
			list.clear();
		}
	}
	
	/**
	 * Requires a non-null list and a position within its bounds.
	 */
	public void remove(int position){
		list.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list==null?count:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?null:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated and its bitmap decoded on every call, because convertView is
		// never reused.
		View view = inflater.inflate(R.layout.hottalk_edit_grid_view_item, null);
		ImageView editImageView = (ImageView)view.findViewById(R.id.editImageView);
		
		// An entry without "url" leaves the cell's image empty.
		if (list.get(position).get("url")!=null) {
				Bitmap bitmap = BitmapUtil.getimage(list.get(position).get("url").toString());
				editImageView.setImageBitmap(bitmap);
		}
		// Cell height is a quarter of the grid width, e.g. 800 px wide gives 200 px cells.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, parent.getWidth()/4 );
		view.setLayoutParams(param);
		return view;
	}
}
