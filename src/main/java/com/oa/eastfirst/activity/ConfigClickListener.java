package com.oa.eastfirst.activity;

import android.view.View;

/**
 * The detail page's menu button: opens the font size and night mode menu.
 */
class ConfigClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    ConfigClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Holds no state of its own; each tap just asks the activity to show the popup again.
        activity.showPopupDialog();
    }
}
