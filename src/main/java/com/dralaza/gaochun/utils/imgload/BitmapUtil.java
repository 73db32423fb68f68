/*
 * Decodes local images for thumbnails through PictureUtil, so the result is a power-of-two
 * downsample of the file, or null when BitmapFactory cannot decode it.
 */
package com.dralaza.gaochun.utils.imgload;

import android.graphics.Bitmap;

import com.dralaza.gaochun.utils.PictureUtil;

/**
 * 本地图片缩略图
 */
public class BitmapUtil {

	/** 缩小读取本地图片，与上传前的压缩相同（PictureUtil.getSmallBitmap） */
	public static Bitmap getimage(String path) {
		return PictureUtil.getSmallBitmap(path);
	}
}
