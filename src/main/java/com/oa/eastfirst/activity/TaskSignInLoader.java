/*
 * Signs the user in for today: it posts accid and client=android to signUrl and merges the reply
 * into the saved account. It then sends message 2 so the task center reloads and refreshes its
 * sign state. Every failure clears isSigning and shows a toast.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.SignInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class TaskSignInLoader implements Runnable
{
    private SignInfo signInfo;
    final TaskCenterActivity activity;

    TaskSignInLoader(TaskCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void run()
    {
	List<NameValuePair> paramList = new ArrayList<>();
	paramList.add(new BasicNameValuePair("accid", activity.accountId));
	paramList.add(new BasicNameValuePair("client", "android"));
	HttpHelper.Response response = HttpHelper.post(MainUrls.signUrl, paramList);
	// No response and a body Gson cannot parse both give the connection-failure toast; an empty
	// body gives the net_error toast.
	if (response == null)
	{
		activity.isSigning = false;
		AppUtil.showShortToast(AppUtil.getString(R.string.net_connect_failed));
	}
	else
	{
		String result = response.readText();
		if (!TextUtils.isEmpty(result))
		{
			SignInfo info = null;
			try
			{
				info = new com.google.gson.Gson().fromJson(result, SignInfo.class);
			}
			catch (com.google.gson.JsonParseException e)
			{
				info = null;
			}
			if (info != null)
			{
				info.setToday_signed(true);
				AccountInfo account = activity.accountManager.getAccountInfo();
				// An account with no sign info takes the reply whole. Otherwise, if monthly info
				// is loaded, the stored info is updated in place: e.g. last sign day 4 in
				// signMonthInfo becomes 5, and bonus, tomorrow and status come from the reply. If
				// neither holds, the sign info is left as it was, but the account is still saved.
				if (account.getSignInfo() == null)
				{
					account.setSignInfo(info);
					signInfo = info;
				}
				else if (activity.signMonthInfo != null)
				{
					signInfo = account.getSignInfo();
					signInfo.setLast_sign_day(activity.signMonthInfo.getLast_sign_day() + 1);
					signInfo.setBonus(info.getBonus());
					signInfo.setTomorrow(info.getTomorrow());
					signInfo.setStatus(info.isStatus());
					signInfo.setToday_signed(true);
				}
				activity.isSigning = true;
				activity.accountManager.saveAccount(activity, account, 0);
				// The screen's handler is null once it is destroyed; the sign-in is then only saved.
				Handler handler = activity.handler;
				if (handler != null)
				{
					Message msg = handler.obtainMessage();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
			else
			{
				activity.isSigning = false;
				AppUtil.showShortToast(AppUtil.getString(R.string.net_connect_failed));
			}
		}
		else
		{
			activity.isSigning = false;
			AppUtil.showShortToast(AppUtil.getString(R.string.net_error));
		}
	}
    }
}
