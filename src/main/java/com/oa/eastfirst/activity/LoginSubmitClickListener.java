package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Login button: copies the inputs into the activity and then starts a login only if validateInput
 * accepts them, so the read must come first.
 */
class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readInputs();
        if (activity.validateInput())
            activity.doLogin();
    }
}
