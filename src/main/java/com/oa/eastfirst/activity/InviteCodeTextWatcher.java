/*
 * Shows the confirm button while the invite code field holds any text and hides it once the field
 * is empty; only onTextChanged does any work.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class InviteCodeTextWatcher implements TextWatcher {
    final InviteFriendActivity activity;

    InviteCodeTextWatcher(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, so deleting the last character, e.g. length 1 to 0, hides the
        // button.
        if (s.length() > 0) {
            activity.confirmView.setVisibility(View.VISIBLE);
        } else {
            activity.confirmView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
