/*
 * Logs click "28" and starts verify-or-bind action 1 on every tap, without checking existing
 * bindings.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.util.helper.ButtonClickLogger;

class UserCenterSelectClickListener implements View.OnClickListener
{
    final UserCenterActivity activity;

    UserCenterSelectClickListener(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	ButtonClickLogger.logButtonClick("28", null);
	activity.startVerifyOrBind(1);
    }
}
