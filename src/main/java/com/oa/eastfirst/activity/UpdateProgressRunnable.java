/*
 * Shows the progress dialog mPd when visible is true and dismisses it otherwise, on whichever
 * thread runs it.
 */
package com.oa.eastfirst.activity;

class UpdateProgressRunnable implements Runnable
{
    final UpdateActivity activity;
    final boolean visible;

    UpdateProgressRunnable(UpdateActivity activity, boolean visible)
    {
	this.activity = activity;
	this.visible = visible;
    }

    @Override
    public void run()
    {
	if (visible)
	{
		activity.mPd.show();
	}
	else
	{
		activity.mPd.dismiss();
	}
    }
}
