/*
 * Counts down while locking a button: each tick turns it gray, disables clicks and shows the whole
 * seconds that remain. When the count ends, the registered listener is notified; the button itself
 * is not re-enabled here.
 */
package com.dralaza.gaochun.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.dralaza.gaochun.R;

public class MyCount extends CountDownTimer {
	private Button button;
	private Context context;
	private IsFinishListener isFinishListener;
	private long remainingMillis;

	public MyCount(long millisInFuture, long countDownInterval, Button button,
			Context context) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		this.context = context;
	}

	@Override
	public void onFinish() {
		// setIsFinishListener must be called before the timer ends; with no listener this throws
		// NullPointerException.
		isFinishListener.FinishChange();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		remainingMillis = millisUntilFinished;
		button.setBackgroundColor(context.getResources().getColor(R.color.gray));
		button.setClickable(false);
		// Integer division shows whole seconds, so 59999 ms remaining displays 59.
		button.setText("任务" + millisUntilFinished / 1000 + "秒后结束！");
	}

	public void setIsFinishListener(IsFinishListener isFinishListener) {
		this.isFinishListener = isFinishListener;
	}

	/**
	 * Callback run once when the countdown finishes.
	 */
	public interface IsFinishListener {
		void FinishChange();
	}
}
