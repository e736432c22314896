/*
 * Hides the news detail screen's notify view; NetworkUnavailableRunnable schedules it to end the
 * network tip.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class HideNetworkTipRunnable implements Runnable {
    final NetworkUnavailableRunnable owner;

    HideNetworkTipRunnable(NetworkUnavailableRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.notifyView.setVisibility(View.GONE);
    }
}
