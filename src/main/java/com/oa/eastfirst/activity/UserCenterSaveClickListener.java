package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Hides the keyboard first so it is gone whatever checkNickname decides.
 */
class UserCenterSaveClickListener implements View.OnClickListener
{
    final UserCenterActivity activity;

    UserCenterSaveClickListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	activity.hideKeyboard();
	activity.readNickname();
	if (activity.checkNickname())
	{
	    activity.submitInfo();
	}
    }
}
