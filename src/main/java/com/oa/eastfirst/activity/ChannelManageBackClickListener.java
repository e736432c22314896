/*
 * Back button for the channel management screen; a click runs the activity's normal back handling.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class ChannelManageBackClickListener implements View.OnClickListener {
    final ChannelManageActivity activity;

    ChannelManageBackClickListener(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
