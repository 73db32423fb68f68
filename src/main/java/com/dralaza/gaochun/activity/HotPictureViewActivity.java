package com.dralaza.gaochun.activity;

import android.os.Bundle;

import java.util.List;

/**
 * 发表话题时查看已选图片：本地文件交给大图浏览页（HotPhotoDetailActivity）全屏左右滑动
 */
public class HotPictureViewActivity extends HotPhotoDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		List<String> paths = getIntent().getStringArrayListExtra(HotTalkEditActivity.DATA);
		String[] urls = new String[paths.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = "file://" + paths.get(i);
		}
		getIntent().putExtra(MODEL, urls);
		// Runs after putExtra, so the rewritten URL array is already on the intent when the
		// parent's onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
