/*
 * Returns true when external storage is mounted; otherwise it shows a short toast with the
 * sdcard_error text and returns false.
 */
package com.dralaza.gaochun.utils;

import android.content.Context;
import android.os.Environment;

import com.dralaza.gaochun.R;

/**
 * 设备信息
 */
public class DeviceInfoUtils {

	/** SD卡是否可用，不可用时提示 */
	public static boolean getSDStatus(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		ToastUtil.showShort(context, context.getString(R.string.sdcard_error));
		return false;
	}
}
