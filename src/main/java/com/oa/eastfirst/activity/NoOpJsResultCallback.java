/*
 * Receives the result of a WebView JavaScript evaluation, casts it to String and passes it to
 * handleResult, whose body is empty.
 */
package com.oa.eastfirst.activity;

import android.webkit.ValueCallback;

class NoOpJsResultCallback implements ValueCallback {
    final NewsDetailActivity activity;

    NoOpJsResultCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        String result = (String) value;
        handleResult(result);
    }

    public void handleResult(String result) {
    }
}
