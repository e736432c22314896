package com.oa.eastfirst.activity;

import android.util.Log;
import android.view.View;

/**
 * Select button: sets mode 1 when selectAll is true, otherwise mode 2.
 */
class MessageListSelectClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListSelectClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logs the current mode.
        Log.e("tag", "=====>" + activity.mode);
        if (activity.selectAll) {
            activity.setMode(1);
        } else {
            activity.setMode(2);
        }
    }
}
