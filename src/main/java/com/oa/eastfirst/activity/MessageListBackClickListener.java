package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back button on the message list screen; a click runs the activity's normal back handling.
 */
class MessageListBackClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListBackClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
