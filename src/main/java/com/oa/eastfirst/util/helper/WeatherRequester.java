/*
 * Starts an asynchronous GET of the weather url with the code sent as "citycode";
 * WeatherResponseHandler broadcasts the reply tagged with cityName.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.oa.eastfirst.http.AsyncHttpHelper;
import com.oa.eastfirst.config.MainUrls;

public class WeatherRequester {

    public static void sendWeatherRequest(final Context context, String cityCode, final String cityName){
        RequestParams params=new RequestParams();
        params.put("citycode",cityCode);
        AsyncHttpHelper.get(context,MainUrls.weatherUrl,params,new WeatherResponseHandler(context,cityName));
    }
}
