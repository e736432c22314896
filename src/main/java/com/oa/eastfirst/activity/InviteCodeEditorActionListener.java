/*
 * Editor action listener for the invite code field that consumes nothing: returning false leaves
 * every IME action to the default handling.
 */
package com.oa.eastfirst.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class InviteCodeEditorActionListener implements TextView.OnEditorActionListener {
    final InviteFriendActivity activity;

    InviteCodeEditorActionListener(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
