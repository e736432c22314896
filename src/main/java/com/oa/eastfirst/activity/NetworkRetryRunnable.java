package com.oa.eastfirst.activity;

import com.oa.eastfirst.util.DeviceUtil;

/**
 * Posted when the page was opened or retried without a network: if the network is back by now,
 * the page is loaded again.
 */
class NetworkRetryRunnable implements Runnable {
    final NewsDetailActivity activity;

    NetworkRetryRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Checked again when run; if still offline nothing happens and no further retry is posted
        // here.
        if (DeviceUtil.isNetworkAvailable(activity)) {
            activity.reloadPage();
        }
    }
}
