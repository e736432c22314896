/*
 * Adapts a WebView ValueCallback by casting each received value to String and passing it to
 * onResult, which is empty in this class.
 */
package com.oa.eastfirst.util.helper;

import android.webkit.ValueCallback;

class JavaScriptCallback implements ValueCallback {
    final JavaScriptHelper helper;

    JavaScriptCallback(JavaScriptHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceiveValue(Object value) {
        this.onResult((String)value);
    }

    public void onResult(String result) {
    }
}
