package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.ButtonClickLogger;

/**
 * Refreshes the current news page and logs the click unless userSwitchedTab is set.
 */
class ToggleMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    ToggleMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.userSwitchedTab) {
            ButtonClickLogger
                    .logButtonClick("2", null);
            activity.refreshCurrentPager();
        }
        // Cleared on every click, so only the single click right after the flag is set gets
        // skipped.
        activity.userSwitchedTab = false;
    }
}
