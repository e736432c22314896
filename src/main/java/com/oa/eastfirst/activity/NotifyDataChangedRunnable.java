package com.oa.eastfirst.activity;

class NotifyDataChangedRunnable implements Runnable {

    final LoadHistoryRunnable task;

    NotifyDataChangedRunnable(LoadHistoryRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Must run on the main thread after items have been appended to historyItems.
        task.activity.adapter.notifyDataSetChanged();
    }
}
