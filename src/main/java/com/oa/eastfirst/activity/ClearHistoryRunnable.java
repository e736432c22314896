/*
 * Worker step of clearing history. It clears the stored history through HistoryDao, then posts
 * ClearHistoryDoneRunnable with AppUtil.runOnMainThread, so the on-screen list is emptied only
 * after the database call returns.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.HistoryDao;
import com.oa.eastfirst.util.AppUtil;

class ClearHistoryRunnable implements Runnable {

    final ClearHistoryClickListener listener;

    ClearHistoryRunnable(ClearHistoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        HistoryDao
                .getInstance(listener.activity)
                .clearHistory();
        AppUtil.runOnMainThread(new ClearHistoryDoneRunnable(this));
    }
}
