/*
 * Thread that opens the activity's url through IntegralLauncher and stores the returned flag in
 * loadingUrl. It then finishes the activity whatever that result was.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.util.helper.IntegralLauncher;

class IntegralLoadThread extends Thread {

    final IntegralActivity activity;

    IntegralLoadThread(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        IntegralLauncher launcher = new IntegralLauncher(
                activity);
        activity.loadingUrl = launcher.openIntegral(activity.url);
        activity.finish();
    }
}
