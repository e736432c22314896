/*
 * Runs task-center UI updates on the Looper of the thread that created it, chosen by msg.what; any
 * value other than 0, 1 or 2 is ignored.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;

class TaskCenterHandler extends Handler
{
    final TaskCenterActivity activity;

    TaskCenterHandler(TaskCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
	switch (msg.what)
	{
	case 0:
		activity.updateSignViews();
		activity.updateSignState();
	    break;
	case 1:
		activity.initTaskList();
	    break;
	// Sent by TaskSignInLoader after a sign-in reply is saved.
	case 2:
		activity.loadData();
		activity.updateSignState();
	    break;
	}
    }
}
