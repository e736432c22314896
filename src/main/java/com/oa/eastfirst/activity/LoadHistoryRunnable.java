package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

class LoadHistoryRunnable implements Runnable {

    final HistoryReadActivity activity;
    final int page;

    LoadHistoryRunnable(HistoryReadActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void run() {
        List<HistorysItem> items = HistoryDao
                .getInstance(activity).loadHistoryPage(
                        page);

        // Runs off the main thread while the adapter reads historyItems. Only the refresh is
        // posted back to the main thread.
        activity.historyItems.addAll(items);
        AppUtil.runOnMainThread(new NotifyDataChangedRunnable(this));
    }
}
