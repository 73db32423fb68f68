/*
 * Replaces the height spec with AT_MOST of Integer.MAX_VALUE >> 2, the largest size a MeasureSpec
 * can hold, so the list measures every row and reports its full content height instead of
 * scrolling.
 */
package com.dralaza.gaochun.viewcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：放在ScrollView中时展开到全部高度，所有行都显示
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
