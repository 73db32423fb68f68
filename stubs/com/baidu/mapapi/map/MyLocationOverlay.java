// Stand-in for the Baidu Map SDK MyLocationOverlay: the layer of the device location.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {
	private LocationData data;
	private Drawable marker;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public boolean enableCompass() {
		return true;
	}

	protected boolean dispatchTap() {
		return false;
	}
}
