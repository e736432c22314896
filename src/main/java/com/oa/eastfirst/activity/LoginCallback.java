package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.LoginTipDialog;

/**
 * Forwards the login tip dialog's choices to the login activity.
 */
class LoginCallback implements LoginTipDialog.LoginTipListener {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnLogin() {
        // The login choice continues the login from the tip dialog.
        activity.bindThirdAccount();
    }

    @Override
    public void OnCancel() {
        // The cancel choice logs in with the third-party account without binding it.
        activity.doRegister();
    }
}
