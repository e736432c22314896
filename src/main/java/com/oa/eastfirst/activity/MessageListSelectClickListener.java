/*
 * Select-all button on the message list: it logs the current edit mode and then picks the next
 * mode from allSelected.
 */
package com.oa.eastfirst.activity;

import android.util.Log;
import android.view.View;

/**
 * Select button: sets mode 1 when allSelected is true, otherwise mode 2.
 */
class MessageListSelectClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListSelectClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.e("tag", "=====>" + activity.editMode);
        // E.g. allSelected true gives mode 1 and false gives mode 2.
        if (activity.allSelected) {
            activity.setEditMode(1);
        } else {
            activity.setEditMode(2);
        }
    }
}
