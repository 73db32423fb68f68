/*
 * Turns every fling into a single step. It compares the start and end X of the gesture and sends
 * one right or left d-pad key press instead of Gallery's speed-based scroll, then returns true to
 * report the fling as handled.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告条Gallery：每次滑动只翻一页
 */
public class MySelfGallery extends Gallery {

	public MySelfGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 向左滑显示下一页，向右滑显示上一页
		if (e2.getX() < e1.getX()) {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		} else {
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}
		return true;
	}

}
