/*
 * Grid adapter over image URLs. Each cell inflates hottalk_pic_item once, keeps its ImageView in a
 * ViewHolder stored as the view tag, and on every bind hands the URL at that position to
 * BaseApplication.mInstance.display. A null list shows no cells.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dralaza.gaochun.BaseApplication;
import com.dralaza.gaochun.R;

import java.util.List;

/**
 * 聊聊消息的图片九宫格，每格一张缩略图。图片地址按服务器给的原样加载
 * （点击后HotPhotoDetailActivity也原样加载，两处一致）
 */
public class HotTalkPicAdapter extends BaseAdapter {
	private Context context;
	private List<String> imgPath;

	public HotTalkPicAdapter(List<String> imgPath, Context context) {
		this.imgPath = imgPath;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, but getItem and getView still assume a non-null list.
		return imgPath == null ? 0 : imgPath.size();
	}

	@Override
	public Object getItem(int position) {
		return imgPath.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hottalk_pic_item, null);
			holder.picImage = (ImageView) convertView.findViewById(R.id.pic_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs for new and recycled cells alike, so a reused ImageView always receives the
		// URL for its current position.
		BaseApplication.mInstance.display(imgPath.get(position), holder.picImage, 1);
		return convertView;
	}

	class ViewHolder {
		ImageView picImage;
	}

}
