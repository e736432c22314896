package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import b.a.a.a.e_2;

import com.g.a.a.f_2;

final class WeatherResponseHandler extends f_2 {

    final Context context;
    final String cityName;

    WeatherResponseHandler( Context context,  String cityName) {
        super();
        this.context = context;
        this.cityName = cityName;
    }

     @Override
     public void a(int statusCode,  e_2[] headers,  byte[] responseBody) {
        LocalBroadcastManager manager=LocalBroadcastManager.getInstance(this.context);
        Intent intent = new Intent();
        intent.setAction("get_weather");
        intent.putExtra("response", new String(responseBody));
        intent.putExtra("cityName", this.cityName);
        manager.sendBroadcast(intent);
    }

     @Override
     public void a(int statusCode,  e_2[] headers,  byte[] responseBody,  Throwable error) {
    }
}
