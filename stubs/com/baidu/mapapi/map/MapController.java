// Stand-in for the Baidu Map SDK MapController: records the map's centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12f;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public float setZoom(float zoom) {
		this.zoom = zoom;
		return zoom;
	}

	public void enableClick(boolean enable) {
	}
}
