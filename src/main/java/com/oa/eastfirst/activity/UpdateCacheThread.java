package com.oa.eastfirst.activity;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.net.ChannelStoreWithSearch;

/**
 * Rewrites the stored channel lists: it clears everything, then saves the activity's selected and
 * unselected channels.
 */
class UpdateCacheThread extends Thread {
    final MainActivity activity;

    UpdateCacheThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing must come first; done after the saves, it would wipe them.
        ChannelStoreWithSearch.getInstance(BaseApplication.getDataManager()).clearAll();
        ChannelStoreWithSearch.getInstance(BaseApplication.getDataManager()).saveSelected(
                activity.userChannels);
        ChannelStoreWithSearch.getInstance(BaseApplication.getDataManager()).saveUnselected(
                activity.otherChannels);
    }
}
