package com.oa.eastfirst.activity;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's back button: goes back as the device's back key does.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any override of it in the activity applies here as well.
        activity.onBackPressed();
    }
}
