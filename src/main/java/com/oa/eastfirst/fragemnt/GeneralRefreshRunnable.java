/*
 * Refreshes the general news list. It flags the fragment as loading and fetches top news into
 * topNews. It then saves the news cache, builds the update tip and stores the top-20 ids. Last, it
 * hands the tip to GeneralRefreshTaskRunnable on the main thread. The cache, tip and id steps all
 * run after topNews has been replaced.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

class GeneralRefreshRunnable implements Runnable {
    final GeneralNewsFragment fragment;
    GeneralRefreshRunnable(GeneralNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        fragment.setLoading(true);
        fragment.topNews = (List) fragment.dataLoader.getData("", "refresh", "123", BaseApplication.appVersion);
        fragment.saveNewsCache();
        String title = fragment.getUpdateTip();
        fragment.saveTop20Ids();
        // UI work is handed to the main thread with the tip already computed.
        AppUtil.runOnMainThread(new GeneralRefreshTaskRunnable(this, title));
    }
}
