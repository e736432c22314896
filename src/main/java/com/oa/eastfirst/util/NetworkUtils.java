package com.oa.eastfirst.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Network facts that the detail pages pass to the news pages (wma, carrier). The connectivity
 * check and the other device facts are in DeviceUtil.
 */
public class NetworkUtils {

	/**
	 * The Wi-Fi MAC address, or "" when Wi-Fi is not there.
	 */
	public static String getWifiMac(Context context) {
		// Application context, so the manager keeps no reference to an activity.
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
		// getConnectionInfo may be null; a missing address becomes "".
		return info != null && info.getMacAddress() != null ? info.getMacAddress() : "";
	}

	/**
	 * The name of the mobile network operator, or "" without one.
	 */
	public static String getCarrier(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// "" as well where the device has no telephony service.
		return tm != null && tm.getNetworkOperatorName() != null ? tm.getNetworkOperatorName() : "";
	}
}
