/*
 * Refetches the channel's first page off the main thread; only a non-null result replaces newsList
 * and saves cache state, so a failed fetch keeps the old list. The tip is computed before
 * saveNewsIds overwrites the stored IDs, then ForceRefreshUiTask runs on the main thread.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppUtil;

class ForceRefreshTask implements Runnable {
    final SubscribeNewsFragment fragment;

    ForceRefreshTask(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.setLoading(true);
        fragment.searchInfo = fragment.newsLoader.searchNews("refresh", fragment.cityName, fragment.titleName, "", "", "", fragment.mainType);
        if (null != fragment.searchInfo) {
            fragment.newsList = fragment.searchInfo.getNewsList();
            fragment.saveRefreshState();
        }
        String message = fragment.getUpdateTip();
        fragment.saveNewsIds();
        AppUtil.runOnMainThread(new ForceRefreshUiTask(this, message));
    }
}
