/*
 * Shows a no-network alert. The positive button opens the system wireless settings screen, and the
 * negative button, having no listener, only closes the dialog.
 */
package com.dralaza.gaochun.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * 对话框工具类
 */
public class DialogUtil {

	/** 无网络提示，可进入系统网络设置 */
	public static void ShowDialog(final Context context) {
		// The dialog is built and shown at once, so the context must be able to host a dialog
		// window, such as an Activity.
		new AlertDialog.Builder(context)
				.setTitle("网络提示")
				.setMessage("当前网络不可用，是否进行设置？")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}
}
