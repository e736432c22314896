package com.oa.eastfirst.activity;

class NotifyDataChangedRunnable implements Runnable {

    final LoadHistoryRunnable task;

    NotifyDataChangedRunnable(LoadHistoryRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the main thread, where the adapter reads historyItems.
        task.activity.historyItems.addAll(task.items);
        task.activity.adapter.notifyDataSetChanged();
    }
}
