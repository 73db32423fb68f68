package com.dralaza.gaochun.utils.imgload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 本地图片缩略图
 */
public class BitmapUtil {

	/** 按不超过480x800缩小读取本地图片 */
	public static Bitmap getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int be = Math.max(options.outWidth / 480, options.outHeight / 800);
		options.inSampleSize = be > 1 ? be : 1;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
