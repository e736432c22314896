package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back button on the bonus screen; a click runs the activity's normal back handling.
 */
class MineBonusBackClickListener implements View.OnClickListener {
    final MineBonusActivity activity;

    MineBonusBackClickListener(MineBonusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
