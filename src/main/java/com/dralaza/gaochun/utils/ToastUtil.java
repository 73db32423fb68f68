/*
 * Shows short or long toasts for a context, and a fixed one-button alert whose title, message and
 * button text all come from string resources.
 */
package com.dralaza.gaochun.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.dralaza.gaochun.R;

/**
 * Toast使用工具类
 */
public class ToastUtil {
	
	/**  设置长时间的消息  */
	public static void showLong(Context context, String info){
		Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}
	
	/**  设置短时间的消息  */
	public static void showShort(Context context, String info){
		Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}
	
	public static void showDialog(Context context) {
		// The dialog is built and shown at once; each call creates a new dialog, and the confirm
		// button only dismisses it.
		Dialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.search)
				.setMessage(R.string.search_fail)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Dismissing is the button's only action; nothing else runs on
								// confirm.
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}
}
