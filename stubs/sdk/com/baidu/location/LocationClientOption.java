/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves as a usable
 * jar. The location service is not rebuilt: this device has no Baidu location service to ask,
 * so the options change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;

	public static final int NetWorkFirst = 2;

	public void setOpenGps(boolean openGps) {
	}

	public void setServiceName(String serviceName) {
	}

	public void setAddrType(String addrType) {
	}

	public void setPriority(int priority) {
	}

	public void disableCache(boolean disableCache) {
	}

	public void setIgnoreKillProcess(boolean ignoreKillProcess) {
	}
}
