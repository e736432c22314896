/*
 * Reloads the general news list with the same steps as GeneralRefreshRunnable. It sets loading,
 * fetches topNews, saves the cache, builds the tip and stores the top-20 ids. It finishes through
 * GeneralReloadFinishRunnable, which also scrolls the list back to the top.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

class GeneralReloadRunnable implements Runnable {
    final GeneralNewsFragment fragment;
    GeneralReloadRunnable(GeneralNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.setLoading(true);
        // Uses the same loader arguments as GeneralRefreshRunnable.
        fragment.topNews = (List) fragment.dataLoader.getData("", "refresh", "123", BaseApplication.appVersion);
        fragment.saveNewsCache();
        String title = fragment.getUpdateTip();
        fragment.saveTop20Ids();
        AppUtil.runOnMainThread(new GeneralReloadFinishRunnable(this, title));
    }
}
