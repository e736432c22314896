/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves as a usable
 * jar. The location service is not rebuilt: this device has no Baidu location service to ask,
 * so a location is always the result of a failed request, which holds no address.
 */
package com.baidu.location;

public class BDLocation {

	public String getProvince() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}
}
