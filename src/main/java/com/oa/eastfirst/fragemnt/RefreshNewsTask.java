/*
 * Pull-to-refresh fetch run on the executor. Unlike ForceRefreshTask, it sets newsList to null on
 * a failed fetch, so refreshUI reports the error. It then saves state, builds the tip before the
 * IDs are overwritten, and posts RefreshUiTask.
 */
package com.oa.eastfirst.fragemnt;

import android.util.Log;

import com.oa.eastfirst.util.AppUtil;

class RefreshNewsTask implements Runnable {
    final SubscribeNewsFragment fragment;

    RefreshNewsTask(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        Log.e("tag","refrehs==============》");
        fragment.setLoading(true);
        fragment.searchInfo = fragment.newsLoader.searchNews("refresh", fragment.cityName, fragment.titleName,"","","", fragment.mainType);

        if (null != fragment.searchInfo) {
            fragment.newsList = fragment.searchInfo.getNewsList();
        } else {
            fragment.newsList = null;
        }
        fragment.saveRefreshState();
        String message = fragment.getUpdateTip();
        fragment.saveNewsIds();
        AppUtil.runOnMainThread(new RefreshUiTask(this, message));
    }
}
