// Stand-in for the Baidu Map SDK MKAddrInfo: the result of a (reverse) geocode search.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	/** 1 = reverse geocode (point to address) */
	public static final int MK_REVERSEGEOCODE = 1;

	public int type;
	public GeoPoint geoPt;
	public String strAddr;
}
