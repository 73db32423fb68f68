/*
 * Shows a dialog-like window with one button for each phone number passed in the phone extra.
 * Tapping a button opens the dialer with that number, and touching outside the buttons or calling
 * cancelMethod closes the window.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.utils.StringUtils;

/**
 * 因为多个号码 实现拨号的窗口
 */
public class CallPhoneActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_call_phone);
		LinearLayout phoneBtn = (LinearLayout) findViewById(R.id.phoneBtn);
		// 获取传递过来的号码
		String phone = getIntent().getStringExtra("phone");
		if (!StringUtils.isEmpty(phone)) {
			// 通过空格解析多个电话号码
			String[] split = phone.split(" ");
			// 循环创建多个按钮由用户点击拨打电话
			for (String str : split) {
				// Each number gets its own inflated item, e.g. "123 456" yields two buttons
				// labelled 123 and 456; with no parent given, the item root's layout attributes
				// are not applied.
				View inflate = LayoutInflater.from(this).inflate(
						R.layout.dialog_call_btn_item, null);
				final Button exitBtn0 = (Button) inflate
						.findViewById(R.id.exitBtn0);
				exitBtn0.setText(str);
				phoneBtn.addView(inflate);
				exitBtn0.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 进行拨打电话的操作
						Uri uri = Uri.parse("tel:" + exitBtn0.getText());
						// ACTION_DIAL only fills the number into the dialer; the user still places
						// the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, uri);
						startActivity(intent);
					}
				});
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a child view close the window.
		finish();
		return true;
	}

	// 取消拨打电话
	public void cancelMethod(View v) {
		finish();
	}
}
