/*
 * Turns a successful weather reply into a local broadcast with action "get_weather", carrying the
 * body as text under "response" and the requested city under "cityName". Failures are ignored, so
 * receivers hear nothing about them.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

final class WeatherResponseHandler extends AsyncHttpResponseHandler {

    final Context context;
    final String cityName;

    WeatherResponseHandler( Context context,  String cityName) {
        super();
        this.context = context;
        this.cityName = cityName;
    }

     @Override
     public void onSuccess(int statusCode,  Header[] headers,  byte[] responseBody) {
        LocalBroadcastManager manager=LocalBroadcastManager.getInstance(this.context);
        Intent intent = new Intent();
        intent.setAction("get_weather");
        // The body is decoded with the platform default charset, which is UTF-8 on Android.
        intent.putExtra("response", new String(responseBody));
        intent.putExtra("cityName", this.cityName);
        manager.sendBroadcast(intent);
    }

     @Override
     public void onFailure(int statusCode,  Header[] headers,  byte[] responseBody,  Throwable error) {
    }
}
