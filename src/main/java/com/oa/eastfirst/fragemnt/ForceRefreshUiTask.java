/*
 * Main-thread half of ForceRefreshTask: applies the result with the tip, scrolls back to the first
 * row, then schedules the delayed auto-refresh.
 */
package com.oa.eastfirst.fragemnt;

class ForceRefreshUiTask implements Runnable {
    final ForceRefreshTask task;
    final String tip;

    ForceRefreshUiTask(ForceRefreshTask task, String tip) {
        this.task = task;
        this.tip = tip;
    }

    @Override
    public void run() {
        task.fragment.refreshUI(tip);
        task.fragment.listView.setSelection(0);
        task.fragment.postAutoRefresh();
    }
}
