/*
 * Bottom-anchored, full-width, translucent menu with the same window setup as HotMenuActivity,
 * offering actions on a chosen photo. The delete button returns MENU_STATE 5 and the look button
 * returns 6, both with RESULT_OK, while cancel finishes with RESULT_CANCELED.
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

public class HotMenuActivity2 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hottalk_menu_activity2);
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
		// The launching intent is sent back as the result, so the caller's own extras come back
		// alongside MENU_STATE.
		Intent intent = getIntent();
		if (intent != null) {
			switch (view.getId()) {
			case R.id.delete:
				intent.putExtra(HotTalkEditActivity.MENU_STATE, 5);
				setResult(RESULT_OK, intent);
				this.finish();
				break;
			case R.id.look:
				intent.putExtra(HotTalkEditActivity.MENU_STATE, 6);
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
