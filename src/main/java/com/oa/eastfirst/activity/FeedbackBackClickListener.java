/*
 * Treats a click on its view as the back key, calling the feedback activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class FeedbackBackClickListener implements View.OnClickListener {
	
	final FeedbackActivity owner;
	
	FeedbackBackClickListener(FeedbackActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}

}
