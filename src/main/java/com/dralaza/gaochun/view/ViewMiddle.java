/*
 * Reuses ViewRight's single-column picker with the view_middle layout, which needs a ListView with
 * id listView for the superclass to find.
 */
package com.dralaza.gaochun.view;

import android.content.Context;

import com.dralaza.gaochun.R;

/**
 * 中间筛选弹出区域：与ViewRight相同的单列选项列表，选中一项回调getValue(序号, 显示文字)
 */
public class ViewMiddle extends ViewRight {

	public ViewMiddle(Context context, String[] items) {
		super(context, items, R.layout.view_middle);
	}

}
