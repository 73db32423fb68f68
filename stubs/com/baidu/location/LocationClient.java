// Stand-in for the Baidu LocSDK LocationClient: start() and requestLocation() each deliver one fix,
// posted on the main looper, taken from the system property gaochun.location
// ("latitude,longitude", default "31.327,118.875").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Baidu's LocationClient, this stub never reaches a location service: requestLocation()
 * sends a fix even before start() and always returns 0.
 */
public class LocationClient {
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		requestLocation();
	}

	public boolean isStarted() {
		return started;
	}

	public int requestLocation() {
		String[] latLng = System.getProperty("gaochun.location", "31.327,118.875").split(",");
		final BDLocation location = new BDLocation();
		location.latitude = Double.parseDouble(latLng[0].trim());
		location.longitude = Double.parseDouble(latLng[1].trim());
		location.radius = 10f;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(null);
	}
}
