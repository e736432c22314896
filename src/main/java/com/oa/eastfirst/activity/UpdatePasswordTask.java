/*
 * Submits a password change: it posts the update screen's paramList to updateUrl on the running
 * thread and acts on the stat field of the parsed reply.
 */
package com.oa.eastfirst.activity;

import android.text.TextUtils;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.InstanceHolder;

class UpdatePasswordTask implements Runnable
{
    final UpdateActivity activity;

    UpdatePasswordTask(UpdateActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void run()
    {
	// Having no network only shows a toast; the request is still sent.
	if (!DeviceUtil.isNetworkAvailable(activity.getApplicationContext()))
	{
		AppUtil.showToast("网络未连接");
	}
	activity.notifyResult(true);
	HttpHelper.Response response = HttpHelper.post(UserUrls.updateUrl, activity.paramList);
	if (response == null)
	{
		System.out.println("update--失败");
		activity.notifyResult(false);
		AppUtil.showToast("网络连接不良");
	}
	else
	{
		String result = response.readText();
		System.out.println("result:" + result);
		if (!TextUtils.isEmpty(result))
		{
			activity.parseUpdateInfo(result);
			System.out.println(activity.update.toString());
			// Stat "0" saves the new password on the current login with platform 1 and closes the
			// screen. Stat "101" fetches a fresh key into sessionKey and submits again. Any other
			// stat shows the server's msg.
			if ("0".equals(activity.update.getStat()))
			{
				LoginInfo loginInfo = AccountManager.getInstance(AppUtil.getAppContext()).getCurrentLoginInfo(AppUtil.getAppContext());
				loginInfo.setPassword(activity.mNewPwd);
				loginInfo.setPlatform(1);
				activity.notifyResult(false);
				AppUtil.showToast("修改成功");
				AccountManager.getInstance(AppUtil.getAppContext()).saveLoginInfo(AppUtil.getAppContext(), loginInfo, -1);
				activity.finish();
			}
			else if ("101".equals(activity.update.getStat()))
			{
				activity.sessionKey = InstanceHolder.getInstance().fetchCloudKey(true);
				activity.submitUpdate();
			}
			else
			{
				activity.notifyResult(false);
				AppUtil.showToast(activity.update.getMsg());
			}
		}
		else
		{
			activity.notifyResult(false);
			AppUtil.showToast("网络未连接");
		}
	}
    }
}
