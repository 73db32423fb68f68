/*
 * Bottom-anchored, full-width, translucent menu for choosing a photo source, which returns the
 * choice to its caller as an activity result. onCreate reshapes the window. The take-photo button
 * returns MENU_STATE 2 and the album button returns 3, both with RESULT_OK, while cancel finishes
 * with RESULT_CANCELED.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dralaza.gaochun.R;

public class HotMenuActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hottalk_menu_activity);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1
		p.alpha = 0.8f; // 设置本身透明度

		p.dimAmount = 0.4f; // 设置黑暗度
		p.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(p);
	}
	
	public void onClick(View view) {
		// The launching intent is reused as the result data, so the caller gets its own extras
		// back plus MENU_STATE.
		Intent intent = getIntent();
		if (intent != null) {
			switch (view.getId()) {
			case R.id.takePhotographs:
				intent.putExtra(HotTalkEditActivity.MENU_STATE, 2);
				setResult(RESULT_OK, intent);
				this.finish();
				break;
			case R.id.albums:
				intent.putExtra(HotTalkEditActivity.MENU_STATE, 3);
				setResult(RESULT_OK, intent);
				this.finish();
				break;
			case R.id.cancel:
				setResult(RESULT_CANCELED, intent);
				this.finish();
				break;

			default:
				break;
			}
		}
	}
}
