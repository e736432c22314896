/*
 * Binds or unbinds QQ from the user center.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.Toast;

import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class UserCenterQqBindClickListener implements View.OnClickListener
{
    final UserCenterActivity activity;

    UserCenterQqBindClickListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	// A bound QQ login gets the unbind dialog with click code "30". Otherwise binding starts with
	// action 3 only when the Tencent SDK reports SSO login as supported; if not, a toast says QQ
	// is not installed.
	if (activity.qqLoginInfo != null && activity.qqLoginInfo.isBinding())
	{
		activity.showUnbindDialog(activity.qqLoginInfo, "30");
	}
	else
	{
	    if (!QQLoginActivity.getTencent(activity).isSupportSSOLogin(activity))
	    {
		MToast.showToast(activity, "本机未安装QQ，无法绑定", Toast.LENGTH_SHORT);
	    }
	    else
	    {
		ButtonClickLogger.logButtonClick("30", "bind");
		activity.startVerifyOrBind(3);
	    }
	}
    }
}
