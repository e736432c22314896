package com.oa.eastfirst.activity;

import android.os.Handler;
import android.view.View;

/**
 * Shows a network-unavailable tip on the news detail screen, then schedules HideNetworkTipRunnable
 * to hide it 1700 ms later.
 */
class NetworkUnavailableRunnable implements Runnable {
    final NewsDetailActivity activity;

    NetworkUnavailableRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyText.setText("网络不可用");
        activity.notifyView.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new HideNetworkTipRunnable(this),
                1700);
    }
}
