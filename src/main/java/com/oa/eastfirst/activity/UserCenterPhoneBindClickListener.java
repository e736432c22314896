package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.ButtonClickLogger;

/**
 * Weibo row: a bound Weibo account offers unbind; otherwise starts binding with action 5 and no
 * app check.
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
	if (activity.weiboLoginInfo != null && activity.weiboLoginInfo.isBinding())
	{
		activity.showUnbindDialog(activity.weiboLoginInfo, "31");
	}
	else
	{
		ButtonClickLogger.logButtonClick("31", "bind");
		activity.startVerifyOrBind(5);
	}
    }
}
