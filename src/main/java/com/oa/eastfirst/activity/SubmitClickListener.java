package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Submit button of ResetPasswordActivity: reads both password fields and, when they pass the
 * checks, submits them.
 */
class SubmitClickListener implements View.OnClickListener {
    final ResetPasswordActivity activity;

    SubmitClickListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.readPasswordInputs();
        if (activity.validatePasswords())
            activity.onSubmit();
    }
}
