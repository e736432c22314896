/*
 * Watches a login input field. When the field becomes empty, it clears the password field,
 * unchecks remember-password and blanks the password held in loginInfo.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginInputWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginInputWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, and only on an empty result, so typing again never restores
        // a cleared password.
        if (TextUtils.isEmpty(s.toString())) {
            activity.passwordEdit.setText("");
            activity.rememberPwdBox.setChecked(false);
            // The saved login info may be absent, hence the null check.
            if (activity.loginInfo != null) {
                activity.loginInfo.setPassword("");
            }
        }
    }
}
