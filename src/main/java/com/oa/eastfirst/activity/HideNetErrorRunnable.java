/*
 * Posted by NetErrorRunnable 1700 ms after it shows the network notice, and hides that notice
 * again.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class HideNetErrorRunnable implements Runnable {

    final NetErrorRunnable task;

    HideNetErrorRunnable(NetErrorRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.notifyView.setVisibility(View.GONE);
    }
}
