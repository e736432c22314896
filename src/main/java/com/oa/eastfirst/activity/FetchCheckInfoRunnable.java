/*
 * Fetches update info over HTTP, caches the text in preferences under the key checkinfo, and sends
 * message 101 to the main activity's handler. MainCheckInHandler answers code 101 by calling
 * checkInfoUpdate.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

class FetchCheckInfoRunnable implements Runnable {
    final MainActivity activity;

    FetchCheckInfoRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        HttpHelper.Response resp = HttpHelper.get(MainUrls.updateInfoUrl);
        if (resp != null) {
            String result = resp.readText();
            if (result != null) {
                EastNewsPrefs.saveString(AppUtil.getAppContext(),
                        "checkinfo", result);
            }
            // Sent even when the body is null; only a null response skips it.
            activity.handler.sendEmptyMessage(101);
        }
    }
}
