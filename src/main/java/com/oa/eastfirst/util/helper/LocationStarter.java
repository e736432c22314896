/*
 * Executor task that configures and starts the locator's LocationClient, and does nothing if
 * stop() has already cleared the client.
 */
package com.oa.eastfirst.util.helper;

class LocationStarter implements Runnable {
    final CityLocator owner;

    LocationStarter(CityLocator locator) {
        this.owner = locator;
    }

    @Override
    public void run() {
        if(this.owner.locationClient != null) {
            this.owner.configureClient(this.owner.locationClient);
            this.owner.locationClient.start();
        }

    }

}
