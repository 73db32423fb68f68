// Stand-in for the Baidu Map SDK MapView: an empty view (no tiles) that turns a tap into a
// GeoPoint from the controller's centre and zoom and hands it to the registered
// MKMapTouchListener (a press held for the long-press timeout counts as a long press).
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private MapController controller = new MapController();
	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapTouchListener touchListener;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		touchListener = null;
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && touchListener != null) {
			// 256 px span the whole 360 degrees at zoom 0, halving with each zoom level.
			double degreesPerPixel = 360 / (256 * Math.pow(2, controller.zoom));
			double lat = controller.center.getLatitudeE6() / 1e6
					- (event.getY() - getHeight() / 2f) * degreesPerPixel;
			double lng = controller.center.getLongitudeE6() / 1e6
					+ (event.getX() - getWidth() / 2f) * degreesPerPixel;
			GeoPoint point = new GeoPoint((int) (lat * 1e6), (int) (lng * 1e6));
			if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
				touchListener.onMapLongClick(point);
			} else {
				touchListener.onMapClick(point);
			}
		}
		return true;
	}
}
