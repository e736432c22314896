/*
 * Copies the remember-password checkbox state into the login activity's rememberPassword flag. The
 * flag follows every check change, including a setChecked(false) made by LoginInputWatcher that
 * changes the state.
 */
package com.oa.eastfirst.activity;

import android.widget.CompoundButton;

class RememberPasswordCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;

    RememberPasswordCheckedListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        if (isChecked) {
            activity.rememberPassword = true;
        } else {
            activity.rememberPassword = false;
        }
    }
}
