package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.utils.imgload.BitmapUtil;

import java.util.List;

/**
 * 发表话题时查看已选图片（本地文件，全屏左右滑动）
 */
public class HotPictureViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hottalk_picture_view);
		final List<String> paths = getIntent().getStringArrayListExtra(HotTalkEditActivity.DATA);
		Gallery gallery = (Gallery) findViewById(R.id.pic_gallery);
		gallery.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = new ImageView(HotPictureViewActivity.this);
				image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
						Gallery.LayoutParams.MATCH_PARENT));
				image.setImageBitmap(BitmapUtil.getimage(paths.get(position)));
				return image;
			}
		});
	}
}
