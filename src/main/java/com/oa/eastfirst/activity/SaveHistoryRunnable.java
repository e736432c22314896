/*
 * Records a read-history entry stamped with the current time. It takes the topic and url that the
 * web activity holds when the task runs and saves the entry through the HistoryDao singleton.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.util.AppUtil;

/**
 * 保存历史记录任务
 */
class SaveHistoryRunnable implements Runnable {
    final BeautyWebActivity.BeautyWebChromeClient owner;

    SaveHistoryRunnable(BeautyWebActivity.BeautyWebChromeClient owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HistorysItem history = new HistorysItem();
        // Milliseconds since the epoch, from System.currentTimeMillis.
        history.setReadTime(System.currentTimeMillis());
        history.setTopic(owner.activity.topic);
        history.setUrl(owner.activity.url);
        HistoryDao historyDao = HistoryDao
                .getInstance(AppUtil.getAppContext());
        historyDao.saveHistory(history);
    }
}
