/*
 * Calls TaskCenterActivity.loadData each time it runs, on the thread that runs it.
 */
package com.oa.eastfirst.activity;

class TaskCenterRefresher implements Runnable
{
    final TaskCenterActivity activity;

    TaskCenterRefresher(TaskCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void run()
    {
	activity.loadData();
    }
}
