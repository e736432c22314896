/*
 * Background task run by CityLocator.start() that posts only the account parameters to the columns
 * url. It stores the reply text in preferences under that url, the same key CityUploadTask writes.
 * Unlike that task, it saves the text even when empty and sends no event; exceptions are printed
 * and nothing is saved.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.account.login.RequestParams;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

class WeatherUploadTask implements Runnable {

    final CityLocator owner;

    WeatherUploadTask( CityLocator cityLocator) {
        owner = cityLocator;
    }

    @Override
    public void run() {
        try {
            ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
            RequestParams.addAccountParams(params);
            HttpHelper.Response response = HttpHelper.post(MainUrls.columnsUrl,
                    params);
            if (response != null) {
                String content = response.readText();
                EastNewsPrefs.saveString(AppUtil.getAppContext(),MainUrls.columnsUrl,content);
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
