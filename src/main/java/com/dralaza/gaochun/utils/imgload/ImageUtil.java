/*
 * Builds paths for stored pictures: a folder named after the package on external storage, created
 * if missing, and a file name taken from the millisecond clock.
 */
package com.dralaza.gaochun.utils.imgload;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 本地图片文件的目录与文件名
 */
public class ImageUtil {

	/** 存放图片的目录：SD卡/包名，不存在则创建 */
	public static String getPackageName(Context context) {
		File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 以当前时间生成图片文件名 */
	public static String createFileName() {
		// Two calls within the same millisecond return the same name.
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}
}
