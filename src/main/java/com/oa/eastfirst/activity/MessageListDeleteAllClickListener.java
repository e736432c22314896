package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.ButtonClickLogger;

/**
 * Delete button on the message list.
 */
class MessageListDeleteAllClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListDeleteAllClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing while anySelected is false.
        if (activity.anySelected) {
            activity.rightButton.setText("编辑");
            // Mode 3 is set and the button goes back to the edit label; the log tag depends on
            // allSelected.
            activity.setEditMode(3);
            if (activity.allSelected) {
                ButtonClickLogger.logButtonClick(
                        "22", "deleteAll");
            } else {
                ButtonClickLogger.logButtonClick(
                        "22", "notDeleteAll");
            }
        }
    }
}
