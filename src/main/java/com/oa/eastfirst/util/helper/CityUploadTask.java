/*
 * Background task that posts the given parameters to the columns url. When the reply has text, it
 * stores the text in preferences under that url as the key and sends event 22 through
 * NotifyCenter. A null response or empty body changes nothing.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;

import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;

class CityUploadTask implements Runnable {

    final CityLocator owner;
    final ArrayList params;

    CityUploadTask( CityLocator cityLocator,  ArrayList params) {
        owner = cityLocator;
        this.params = params;
    }

    @Override
    public void run() {
        HttpHelper.Response response= HttpHelper.post(MainUrls.columnsUrl,params);
        if(response!=null){
            String content=response.readText();
            if(!TextUtils.isEmpty(content)){
                EastNewsPrefs.saveString(owner.context,MainUrls.columnsUrl,content);
                NotifyCenter.getInstance().sendEvent(22);
            }
        }
    }
}
