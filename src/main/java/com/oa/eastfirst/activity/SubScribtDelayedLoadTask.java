/*
 * Shows state 3 on the subscription screen at most once; after splitApplied is set, every later
 * run does nothing.
 */
package com.oa.eastfirst.activity;

class SubScribtDelayedLoadTask implements Runnable
{
    final SubScribtActivity activity;

    SubScribtDelayedLoadTask(SubScribtActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void run()
    {
	if (activity.splitApplied)
	{
		return;
	}
	activity.showState(3);
	activity.splitApplied = true;
    }
}
