/*
 * Main-thread step after RefreshNewsTask: applies the result with the tip and schedules the
 * auto-refresh, keeping the scroll position.
 */
package com.oa.eastfirst.fragemnt;

class RefreshUiTask implements Runnable {
    final RefreshNewsTask task;
    final String tip;

    RefreshUiTask(RefreshNewsTask task, String tip) {
        this.task = task;
        this.tip = tip;
    }

    @Override
    public void run() {
        task.fragment.refreshUI(tip);
        task.fragment.postAutoRefresh();
    }
}
