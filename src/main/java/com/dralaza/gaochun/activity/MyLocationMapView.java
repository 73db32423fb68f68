/*
 * Map view that adds no behaviour; it only passes the XML inflation arguments to the Baidu MapView
 * constructor.
 */
package com.dralaza.gaochun.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * 地址选择页的地图控件
 */
public class MyLocationMapView extends MapView {

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
