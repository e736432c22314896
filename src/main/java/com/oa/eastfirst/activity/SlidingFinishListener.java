package com.oa.eastfirst.activity;

import com.oa.eastfirst.view.SildingFinishLayout;

/**
 * Closes the news detail screen when the sliding layout reports that its swipe-to-finish gesture
 * has completed.
 */
class SlidingFinishListener implements SildingFinishLayout.OnSildingFinishListener {
    final NewsDetailActivity activity;

    SlidingFinishListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSildingFinish() {
        activity.finish();
    }
}
