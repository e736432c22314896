/*
 * Hides IntegralActivity's failView with GONE, which also frees its layout space.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class HideIntegralViewRunnable implements Runnable {

    final IntegralActivity activity;

    HideIntegralViewRunnable(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.failView.setVisibility(View.GONE);
    }
}
