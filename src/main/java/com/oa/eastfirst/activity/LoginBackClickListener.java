package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Back arrow on the login screen; a click runs the activity's normal back handling.
 */
class LoginBackClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
