package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.ButtonClickLogger;

/**
 * A bound phone offers unbind; otherwise starts binding with action 5 and no app check.
 */
class UserCenterPhoneBindClickListener implements View.OnClickListener
{
    final UserCenterActivity activity;

    UserCenterPhoneBindClickListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	if (activity.mobileLoginInfo != null && activity.mobileLoginInfo.isBinding())
	{
		activity.showUnbindDialog(activity.mobileLoginInfo, "31");
	}
	else
	{
		ButtonClickLogger.logButtonClick("31", "bind");
		activity.startVerifyOrBind(5);
	}
    }
}
