/*
 * Backs the unbind confirmation dialog for one third-party login.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class UnbindLoginCallback implements LoginTipDialog.LoginTipListener
{
    final UserCenterActivity activity;
    final String type;
    final LoginInfo loginInfo;
    final LoginTipDialog dialog;

    UnbindLoginCallback(UserCenterActivity activity, String type, LoginInfo loginInfo, LoginTipDialog dialog)
    {
	this.activity = activity;
	this.type = type;
	this.loginInfo = loginInfo;
	this.dialog = dialog;
    }

    /**
     * Confirm logs type, the click code passed in by the caller, with "unbind", unbinds loginInfo
     * and then dismisses the dialog; cancel only dismisses it.
     */
    @Override
    public void OnLogin()
    {
	ButtonClickLogger.logButtonClick(type, "unbind");
	activity.unbindThirdAccount(loginInfo);
	dialog.dismiss();
    }

    @Override
    public void OnCancel()
    {
	dialog.dismiss();
    }
}
