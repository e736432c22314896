/*
 * Binds or unbinds WeChat from the user center.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.Toast;

import com.oa.eastfirst.account.thirdplatfom.login.LoginChecker;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class UserCenterWeixinBindClickListener implements View.OnClickListener
{
    final UserCenterActivity activity;

    UserCenterWeixinBindClickListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	// A bound WeChat login gets the unbind dialog with click code "29". Otherwise binding starts
	// with action 4 only when LoginChecker finds WeChat available; if not, a toast says it is not
	// installed.
	if (activity.wechatLoginInfo != null && activity.wechatLoginInfo.isBinding())
	{
		activity.showUnbindDialog(activity.wechatLoginInfo, "29");
	}
	else
	{
	    if (!LoginChecker.getInstance(activity).isWechatAvailable())
	    {
		MToast.showToast(activity, "本机未安装微信，无法绑定", Toast.LENGTH_SHORT);
	    }
	    else
	    {
		ButtonClickLogger.logButtonClick("29", "bind");
		activity.startVerifyOrBind(4);
	    }
	}
    }
}
