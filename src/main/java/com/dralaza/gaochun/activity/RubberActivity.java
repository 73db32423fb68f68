/*
 * Shows a scratch card that hides a random number from 1 to 6 under a white coating. The card is
 * as wide as the screen minus a margin and half as tall, and the title bar's back button closes
 * the screen.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaza.gaochun.R;
import com.dralaza.gaochun.viewcomponent.ScratchTextView;

/*****************************
 * 刮刮卡
 */
public class RubberActivity extends Activity implements View.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.rubber_activity);
		initView();

		ScratchTextView rubbler = (ScratchTextView) this.findViewById(R.id.rubbler);

		// 設置位置高寬
		int margin = (int) getResources().getDimension(R.dimen.t_margin_thirty);

		// Example: a 1080-pixel display with a 90-pixel margin gives a width of 990 and, by
		// integer division, a height of 495.
		int width = getWindowManager().getDefaultDisplay().getWidth() - margin;

		int height = width / 2;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

		rubbler.setLayoutParams(params);

		// 設置白色塗層
		rubbler.initScratchCard(Color.WHITE, 20, 1f);

		// 生成1到6的隨機數
		int number = (int) (Math.random() * 6) + 1;

		rubbler.setText(number + "");

	}
	
	private void initView() {
		((TextView) findViewById(R.id.title)).setText("抽奖");
		ImageButton backBtn = (ImageButton) findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_left_btn:
			finish();
			break;
		}
	}

}
