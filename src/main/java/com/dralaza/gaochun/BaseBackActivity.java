/*
 * Base for tab pages that takes over the back key: it shows a confirmation dialog and finishes the
 * activity only when the user confirms.
 */
package com.dralaza.gaochun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 主界面各标签页的基类，按返回键时确认是否退出程序
 */
public class BaseBackActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setMessage("确定要退出吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 标签页的finish会结束所在的TabActivity
							finish();
						}
					}).setNegativeButton("取消", null).show();
			// Returning true consumes the back press, so the default finish does not run while the
			// dialog is open; other keys go to the framework.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
