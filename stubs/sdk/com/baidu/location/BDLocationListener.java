/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves as a usable
 * jar. The location service is not rebuilt: this device has no Baidu location service to ask,
 * so every request ends in a location without an address (see LocationClient).
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
