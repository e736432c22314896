/*
 * Requests a weather update by sending a local broadcast with action "update_weather", flag
 * "auto_refresh" and the fragment's titleName as "cityName". LocalBroadcastManager delivers it
 * only to receivers registered inside this app process.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class WeatherRefreshRunnable implements Runnable {
    final SubscribeNewsFragment fragment;
    WeatherRefreshRunnable(SubscribeNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(fragment.activity);
        Intent intent = new Intent();
        intent.setAction("update_weather");
        intent.putExtra("flag", "auto_refresh");
        intent.putExtra("cityName", fragment.titleName);
        lbm.sendBroadcast(intent);
    }
}
