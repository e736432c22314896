/*
 * Sends an in-process local broadcast with action update_weather, flag auto_refresh and the
 * fragment's titleName as the city name; only receivers registered with LocalBroadcastManager for
 * that action receive it.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class WeatherBroadcastTask implements Runnable
{
    final GeneralNewsFragment fragment;

    WeatherBroadcastTask(GeneralNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager
                .getInstance(fragment.mainActivity);
        Intent intent = new Intent();
        intent.setAction("update_weather");
        intent.putExtra("flag", "auto_refresh");
        intent.putExtra("cityName", fragment.titleName);
        mLocalBroadcastManager.sendBroadcast(intent);
    }
}
