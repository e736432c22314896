/*
 * Delayed task posted by ScreenAdController.showDelayed. When it runs, it hides and dismisses the
 * ad view unless the ad was clicked first.
 */
package com.oa.eastfirst.util.helper;

import android.view.View;

class AdCloseTask implements Runnable {
    final ScreenAdController owner;

    AdCloseTask( ScreenAdController controller) {
        this.owner = controller;
    }

    @Override
    public void run() {
        if (!owner.adClicked) {
            owner.rootView.setVisibility(View.GONE);
            owner.dismiss();
        }
    }
}
