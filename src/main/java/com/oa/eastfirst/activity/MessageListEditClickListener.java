/*
 * Toggles the message list between edit modes 0 and 1, switching the right button label between
 * edit and cancel.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class MessageListEditClickListener implements View.OnClickListener {
    final MessageListActivity activity;

    MessageListEditClickListener(MessageListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any mode other than 0, such as 2, also goes back to 0.
        if (activity.editMode == 0) {
            activity.rightButton.setText("取消");
            activity.setEditMode(1);
        } else {
            activity.rightButton.setText("编辑");
            activity.setEditMode(0);
        }
    }
}
