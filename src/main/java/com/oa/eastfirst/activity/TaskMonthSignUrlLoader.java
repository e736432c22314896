/*
 * Posts list to monthSignInfoUrl on the running thread and hands the reply, or its cached copy, to
 * handleSignMonthResponse.
 */
package com.oa.eastfirst.activity;

import android.text.TextUtils;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;

class TaskMonthSignUrlLoader implements Runnable
{
    /**
     * Holds the cached reply read back when the response is empty.
     */
    private String signUrl;
    final TaskCenterActivity activity;
    final ArrayList list;

    TaskMonthSignUrlLoader(TaskCenterActivity activity, ArrayList list)
    {
	this.activity = activity;
	this.list = list;
    }

    @Override
    public void run()
    {
	try
	{
	    new HttpHelper();
	    HttpHelper.Response response = HttpHelper.post(UserUrls.monthSignInfoUrl, list);
	    // Only a non-null response is handled; unlike TaskMonthListLoader, a null one does
	    // nothing, and any exception is printed and dropped.
	    if (response != null)
	    {
		String result = response.readText();
		if (!TextUtils.isEmpty(result))
		{
			EastNewsPrefs.saveString(activity, "task_month_sign_url", result);
			activity.handleSignMonthResponse(result);
		}
		else
		{
			signUrl = EastNewsPrefs.getString(activity, "task_month_sign_url", "");
			activity.handleSignMonthResponse(signUrl);
		}
	    }
	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }
}
