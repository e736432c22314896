package com.oa.eastfirst.activity;

import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Receives a WebView JavaScript result, casts it to String and writes the whole string to the
 * error-level log.
 */
class LogJsResultCallback implements ValueCallback {
    final NewsDetailActivity activity;

    LogJsResultCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        String result = (String) value;
        logResult(result);
    }

    public void logResult(String result) {
        Log.e("tag", "length==>" + result);
    }
}
