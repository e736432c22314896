package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Edit / done button on the channel management screen: switches between normal and edit mode.
 */
class ChannelManageEditClickListener implements View.OnClickListener {
    final ChannelManageActivity activity;

    ChannelManageEditClickListener(ChannelManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Passes false on every click, whatever the current mode is.
        activity.toggleEditMode(false);
    }
}
