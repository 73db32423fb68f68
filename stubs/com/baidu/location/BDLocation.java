// Stand-in for the Baidu LocSDK BDLocation: one location fix.
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	float direction;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public float getDerect() {
		return direction;
	}
}
