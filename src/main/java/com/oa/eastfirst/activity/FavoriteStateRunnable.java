package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.util.AppUtil;

/**
 * Run once the article's title is known: records the article, with the current time, in the
 * reading history (as SaveHistoryRunnable does for the photo page). The title is taken without the
 * site's "_快讯平台" suffix, which the activity trims from it meanwhile.
 */
class FavoriteStateRunnable implements Runnable {
    final NewsDetailActivity.NewsChromeClient owner;

    FavoriteStateRunnable(NewsDetailActivity.NewsChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Built fresh on each run, so every run saves its own history row.
        HistorysItem history = new HistorysItem();
        // The read time is the moment this runs, not when the page was opened.
        history.setReadTime(System.currentTimeMillis());
        // Read when this runs, not when it was built, so the title known by then is used.
        String title = owner.activity.newsTitle;
        // A null title is stored as null instead of failing on replace.
        history.setTopic(title == null ? null : title.replace("_快讯平台", ""));
        history.setUrl(owner.activity.baseUrl);
        HistoryDao.getInstance(AppUtil.getAppContext()).saveHistory(history);
    }
}
