// Stand-in for the Baidu Map SDK MKSearch: only reverseGeocode, answered locally with an address
// text made from the point's coordinates (no network).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.Locale;

public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/**
	 * Answers onGetAddrResult on the main looper. The address has no space, because the app
	 * stores it as the area part of "area detail" and splits that on " ".
	 */
	public int reverseGeocode(final GeoPoint point) {
		final MKAddrInfo info = new MKAddrInfo();
		info.type = MKAddrInfo.MK_REVERSEGEOCODE;
		info.geoPt = point;
		info.strAddr = String.format(Locale.US, "北纬%.6f东经%.6f",
				point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}
}
