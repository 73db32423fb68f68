/*
 * Measures with AT_MOST and the largest size a MeasureSpec can hold (Integer.MAX_VALUE >> 2, since
 * the top two bits carry the mode), so the grid reports the height of all its rows instead of
 * scrolling inside a parent that scrolls.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView：放在ScrollView或列表行中时展开到全部高度
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
