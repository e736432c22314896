/*
 * Sends the update screen's back button to its onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class UpdateBackClickListener implements View.OnClickListener
{
    final UpdateActivity activity;

    UpdateBackClickListener(UpdateActivity activity)
    {
	this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
	activity.onBackPressed();
    }
}
