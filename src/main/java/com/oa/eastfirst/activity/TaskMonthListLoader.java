/*
 * Posts list to taskListUrl, blocking the thread that runs it, and passes the resulting JSON to
 * handleTaskResponse.
 */
package com.oa.eastfirst.activity;

import android.text.TextUtils;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;

class TaskMonthListLoader implements Runnable
{
    final TaskCenterActivity activity;
    final ArrayList list;

    TaskMonthListLoader(TaskCenterActivity activity, ArrayList list)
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
	    HttpHelper.Response response = HttpHelper.post(UserUrls.taskListUrl, list);
	    // A non-empty reply is cached under "task_center_month_list". A null or empty reply falls
	    // back to that cache, which is "" if nothing was ever saved, and also lands in
	    // monthListJson.
	    if (response != null)
	    {
		String result = response.readText();
		if (!TextUtils.isEmpty(result))
		{
			EastNewsPrefs.saveString(activity, "task_center_month_list", result);
			activity.handleTaskResponse(result);
		}
		else
		{
			activity.monthListJson = EastNewsPrefs.getString(activity, "task_center_month_list", "");
			activity.handleTaskResponse(activity.monthListJson);
		}
	    }
	    else
	    {
			activity.monthListJson = EastNewsPrefs.getString(activity, "task_center_month_list", "");
			activity.handleTaskResponse(activity.monthListJson);
	    }
	}
	catch (Exception e)
	{
	    // Any exception ends the run without calling handleTaskResponse.
	    e.printStackTrace();
	}
    }
}
