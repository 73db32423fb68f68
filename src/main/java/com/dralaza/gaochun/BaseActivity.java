/*
 * Records the default display's width and height in pixels during onCreate, in public fields that
 * subclasses can read once super.onCreate has returned.
 */
package com.dralaza.gaochun;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * Activity基类，记录屏幕宽高(像素)
 */
public class BaseActivity extends Activity {
	public int screenWidth;
	public int screenHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
}
