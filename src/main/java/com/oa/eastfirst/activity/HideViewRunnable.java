/*
 * Hides HistoryReadActivity's hintText with GONE, so the hint stops taking layout space.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class HideViewRunnable implements Runnable {

    final HistoryReadActivity activity;

    HideViewRunnable(HistoryReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hintText.setVisibility(View.GONE);
    }
}
