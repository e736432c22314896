/*
 * Refreshes the list-ad rule at most once a day. It downloads the rule, caches the body and fetch
 * time in EastNewsPrefs, and passes the body to StartupTasks.updateListAdVisibility.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;

import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

class ListAdRefreshTask implements Runnable {

    final StartupTasks owner;

    ListAdRefreshTask(StartupTasks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This runs before the throttle check, so the flag is cleared on the first run whatever
        // the stored time.
        if (EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "is_first_open_mine", true)) {
            EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_first_open_mine", false);
        }
        long adTime = EastNewsPrefs.getLong(AppUtil.getAppContext(), "list_ad_time", 0);
        long nowTime = System.currentTimeMillis();
        // 1000*60*60*24 = 86,400,000 ms, one day. A stored time of 0 always passes, while a fetch
        // made 23 hours ago returns here.
        if (nowTime - adTime <= 1000 * 60 * 60 * 24) {
            return;
        }

        HttpHelper.Response response = HttpHelper.get(MainUrls.secondStartUrl);
        if (response == null) {
            return;
        }

        String content = response.readText();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        EastNewsPrefs.saveString(AppUtil.getAppContext(), MainUrls.secondStartUrl, content);
        // The timestamp is saved only after a non-empty body, so a failed fetch is retried on the
        // next run.
        EastNewsPrefs.saveLong(AppUtil.getAppContext(), "list_ad_time", System.currentTimeMillis());

        owner.updateListAdVisibility(content);
    }

}
