/*
 * Posts the given parameters to the app info URL off the main thread and reports the outcome to
 * the listener. Non-empty response text goes to onResult on the main thread via SyncResultTask. A
 * null response or empty text calls onFinish instead, on the thread running this task.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.http.HttpCallback;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

/** 异步请求服务器 */
class SyncRequestTask implements Runnable {
    final List params;
    final HttpCallback listener;
    final ChannelFetcher owner;
    final String accountId;

    SyncRequestTask(ChannelFetcher owner, List params, HttpCallback listener, String accountId) {
        this.owner = owner;
        this.params = params;
        this.listener = listener;
        this.accountId = accountId;
    }

    @Override
    public void run() {
        HttpHelper.Response response = HttpHelper.post(UserUrls.appInfoGetUrl, params);
        // With no listener the request is still sent, but its result is ignored.
        if(listener != null) {
            if(response != null) {
                String  result = response.readText();
                if(!TextUtils.isEmpty(result)){
                    Log.e("syncdebug", "accid=" + accountId + "DOWN=" + result);
                    AppUtil.runOnMainThread(new SyncResultTask(this, result));
                    return;
                }
            }
            listener.onFinish();
        }
    }
}
