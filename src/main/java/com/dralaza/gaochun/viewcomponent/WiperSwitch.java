/*
 * A two-state switch view drawn entirely in onDraw from mSwitchStatus. A tap goes through
 * performClick, which flips the status, redraws and calls the single listener. setStatus sets the
 * status from code, with the same redraw and callback.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件：点击切换开/关，开为绿色底、滑块在右，关为灰色底、滑块在左
 */
public class WiperSwitch extends View {
	/** 开关状态：0关 1开 */
	public int mSwitchStatus = 0;
	private OnSwitchChangedListener onSwitchChangedListener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	/**
	 * Making the view clickable is what lets a tap reach performClick.
	 */
	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 52 by 28 dp; resolveSize keeps that unless the parent's spec fixes or caps it.
		// At density 2 this is 104 by 56 px.
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		paint.setColor(mSwitchStatus == 1 ? Color.rgb(76, 175, 80) : Color.rgb(189, 189, 189));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		// The knob's radius is 3 px less than half the height. With h 56 and w 104 its centre sits
		// at x 76 when on and x 28 when off.
		float r = h / 2 - 3;
		float cx = mSwitchStatus == 1 ? w - h / 2 : h / 2;
		canvas.drawCircle(cx, h / 2, r, paint);
	}

	/** 点击切换状态，先更新mSwitchStatus再通知监听 */
	@Override
	public boolean performClick() {
		mSwitchStatus = mSwitchStatus == 1 ? 0 : 1;
		invalidate();
		if (onSwitchChangedListener != null) {
			onSwitchChangedListener.onSwitchChanged(this);
		}
		return super.performClick();
	}

	/** 设置开关状态并通知监听（编辑地址页据此记下所显示的状态） */
	public void setStatus(boolean on) {
		// The listener is called even when the status was already the one asked for.
		mSwitchStatus = on ? 1 : 0;
		invalidate();
		if (onSwitchChangedListener != null) {
			onSwitchChangedListener.onSwitchChanged(this);
		}
	}

	public void setOnSwitchChangedListener(OnSwitchChangedListener onSwitchChangedListener) {
		this.onSwitchChangedListener = onSwitchChangedListener;
	}

	public interface OnSwitchChangedListener {
		void onSwitchChanged(WiperSwitch obj);
	}

}
