package com.oa.eastfirst.activity;

import android.view.View;

/**
 * The detail page's share button: builds the share link, then prompts or shares.
 */
class ShareClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    ShareClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Builds the link first; whether to prompt or share is decided after that by the activity.
        activity.prepareNewsUrl();
    }
}
