package com.oa.eastfirst.activity;

import android.view.View;

/**
 * Click handler with no action.
 */
class UserCenterEmptyClickListener implements View.OnClickListener
{
    final UserCenterActivity activity;

    UserCenterEmptyClickListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
    }
}
