/*
 * An image view that keeps its whole transform in one Matrix. fitCenter sets the matrix to fit and
 * centre the bitmap and records that scale as baseScale. The pinch detector multiplies the scale
 * but keeps it between baseScale and MAX_SCALE times baseScale. The drag detector translates the
 * matrix, and a confirmed single tap goes to the listener. fitCenter runs on setImage and on every
 * size change, so either one drops any zoom or pan.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片：双指缩放、单指拖动，单击回调OneClickListener
 */
public class ZoomImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private Matrix matrix = new Matrix();
	private Bitmap bitmap;
	private float baseScale = 1f;
	private OneClickListener oneClickListener;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is what lets setImageMatrix govern drawing.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float[] values = new float[9];
				matrix.getValues(values);
				// Scaling is always uniform, so the x scale is taken as the current zoom.
				float current = values[Matrix.MSCALE_X];
				float factor = detector.getScaleFactor();
				// 缩放范围：适应屏幕 ~ 适应屏幕的MAX_SCALE倍
				if (current * factor < baseScale) {
					factor = baseScale / current;
				} else if (current * factor > baseScale * MAX_SCALE) {
					factor = baseScale * MAX_SCALE / current;
				}
				// Scaling about the gesture's focus keeps the point between the fingers fixed on
				// screen.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances run from the new point back to the old one, so they are
				// negated. Panning has no bounds.
				matrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(matrix);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (oneClickListener != null) {
					oneClickListener.onClick();
				}
				return true;
			}
		});
	}

	/** 显示图片，并缩放到适应控件大小居中 */
	public void setImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		setImageBitmap(bitmap);
		fitCenter();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitCenter();
	}

	private void fitCenter() {
		// Before layout the size is 0. onSizeChanged calls this again once the view has a size.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		// A 1080×1920 view and a 2160×1080 bitmap give min(0.5, 1.78) = 0.5 and a translation of
		// (0, 690).
		baseScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * baseScale) / 2,
				(getHeight() - bitmap.getHeight() * baseScale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event. Returning true keeps the rest of each gesture coming to
		// this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public void setOneClickListener(OneClickListener oneClickListener) {
		this.oneClickListener = oneClickListener;
	}

	/** 单击回调 */
	public interface OneClickListener {
		void onClick();
	}

}
