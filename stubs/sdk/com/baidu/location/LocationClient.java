/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves as a usable
 * jar. The location service is not rebuilt: this device has no Baidu location service to ask,
 * so each start() ends as a failed request on such a device ends: the registered listeners get,
 * once and on the main thread, a BDLocation that holds no province, city or district.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private volatile boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				deliverNoFix();
			}
		});
	}

	public void stop() {
		started = false;
	}

	private void deliverNoFix() {
		if (!started) {
			return;
		}
		List<BDLocationListener> current;
		synchronized (listeners) {
			current = new ArrayList<BDLocationListener>(listeners);
		}
		BDLocation location = new BDLocation();
		for (BDLocationListener listener : current) {
			listener.onReceiveLocation(location);
		}
	}
}
