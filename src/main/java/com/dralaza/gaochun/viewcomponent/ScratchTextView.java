/*
 * Draws an opaque cover bitmap over the view's own text and lets touch erase it. initScratchCard
 * must run first; until then the view behaves as a plain TextView. onDraw creates the cover at the
 * view's size when none exists, and touches build a path that is drawn onto the cover with a
 * CLEAR-mode paint, making those pixels transparent. A size change or another init discards the
 * cover, so the next draw rebuilds it fully covered.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮卡：文字上盖一层不透明涂层，手指划过的地方涂层被擦掉
 */
public class ScratchTextView extends TextView {
	/**
	 * Set only by initScratchCard. It gates both drawing the cover and handling touches.
	 */
	private boolean isInit = false;
	private int coverColor;
	private float touchTolerance;
	private Paint paint;
	private Path path = new Path();
	private Bitmap coverBitmap;
	private Canvas coverCanvas;
	private float lastX, lastY;

	public ScratchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化涂层
	 * @param coverColor 涂层颜色
	 * @param strokeWidth 擦除笔画宽度
	 * @param touchTolerance 移动超过该距离才擦除
	 */
	public void initScratchCard(int coverColor, int strokeWidth, float touchTolerance) {
		this.coverColor = coverColor;
		this.touchTolerance = touchTolerance;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(strokeWidth);
		// Dropping the cover makes the next onDraw repaint it solid, so calling init again
		// restores an unscratched card.
		coverBitmap = null;
		isInit = true;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		coverBitmap = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// There is nothing to cover before init or layout, and Bitmap.createBitmap throws for a
		// zero width or height.
		if (!isInit || getWidth() <= 0 || getHeight() <= 0) {
			return;
		}
		if (coverBitmap == null) {
			coverBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			coverCanvas = new Canvas(coverBitmap);
			coverCanvas.drawColor(coverColor);
		}
		// The cover is drawn after super.onDraw, so it sits on top of the text.
		canvas.drawBitmap(coverBitmap, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// coverCanvas exists only after the first covered draw, so touches before then go to
		// TextView's normal handling.
		if (!isInit || coverCanvas == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.reset();
			path.moveTo(x, y);
			lastX = x;
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// A move smaller than touchTolerance on both axes is skipped. Example: with tolerance
			// 4, a move of 2 px in x and 3 px in y adds nothing, while 5 px in x adds a segment.
			if (Math.abs(x - lastX) >= touchTolerance || Math.abs(y - lastY) >= touchTolerance) {
				// Curves to the midpoint, using the last point as the control, which smooths the
				// stroke.
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			break;
		}
		// The whole path since ACTION_DOWN is drawn again on every event; clearing pixels that are
		// already cleared changes nothing.
		coverCanvas.drawPath(path, paint);
		invalidate();
		// Returning true on ACTION_DOWN is what makes the later MOVE and UP events arrive here.
		return true;
	}

}
