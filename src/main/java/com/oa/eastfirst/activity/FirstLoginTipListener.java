package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.LoginTipDialog;

/**
 * The prompts to log in when sharing (the first share, and for points after five shares):
 * logging in opens the login screen, after which the share dialog opens; cancelling shares at
 * once.
 */
class FirstLoginTipListener implements LoginTipDialog.LoginTipListener {
    final NewsDetailActivity activity;

    FirstLoginTipListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnLogin() {
        // Login goes through the activity's guide; this listener does not open the share dialog
        // itself.
        activity.loginGuide();
    }

    @Override
    public void OnCancel() {
        // Cancelling does not block sharing: the share dialog opens at once.
        activity.showShareDialog();
    }
}
