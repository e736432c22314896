package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

class LoadHistoryRunnable implements Runnable {

    final HistoryReadActivity activity;
    final int page;
    List<HistorysItem> items;

    LoadHistoryRunnable(HistoryReadActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        items = HistoryDao
                .getInstance(activity).loadHistoryPage(
                        page);

        // Runs off the main thread while the adapter reads historyItems. The list update and
        // the refresh are posted back to the main thread.
        AppUtil.runOnMainThread(new NotifyDataChangedRunnable(this));
    }
}
