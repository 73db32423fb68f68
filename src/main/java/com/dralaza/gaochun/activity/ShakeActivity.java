/*
 * Shake-to-draw screen. While the screen is in the foreground it listens to the accelerometer. The
 * first reading where any one axis exceeds the threshold stops the listening and opens
 * RubberActivity. Because registration in onResume and removal in onPause are paired, coming back
 * to this screen arms detection again.
 */
package com.dralaza.gaochun.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralaza.gaochun.R;

/**
 * 摇一摇抽奖：摇动手机后打开刮刮卡
 */
public class ShakeActivity extends Activity implements SensorEventListener, View.OnClickListener {
	/** 任一方向的加速度超过此值(m/s²)即算摇动 */
	private static final float SHAKE_THRESHOLD = 15f;
	private SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_activity);
		View head = findViewById(R.id.my_setting_head);
		((TextView) head.findViewById(R.id.title)).setText("摇一摇");
		View backBtn = head.findViewById(R.id.title_left_btn);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here rather than in onCreate, so that returning from the scratch card
		// restarts detection after onSensorChanged has unregistered it.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops sensor callbacks whenever another screen covers this one.
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		// Checks each axis separately rather than the vector length. For example, (3, 16, 9)
		// triggers because 16 > 15, while (12, 12, 12) does not, even though its length is about
		// 20.8. Gravity alone gives about 9.8, which stays below the threshold.
		if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
				|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
			// One draw per shake; onResume listens again.
			sensorManager.unregisterListener(this);
			startActivity(new Intent(this, RubberActivity.class));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_btn) {
			finish();
		}
	}
}
