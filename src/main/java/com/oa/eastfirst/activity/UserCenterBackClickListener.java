/*
 * Routes the user center's back button to onBackPressed, the same method the system back key
 * reaches.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class UserCenterBackClickListener implements View.OnClickListener
{
    final UserCenterActivity activity;

    UserCenterBackClickListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	activity.onBackPressed();
    }
}
