/*
 * Reads the form and stops if validation fails; otherwise it shows a progress dialog and then
 * starts submitFeedback.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.ui.widget.LightProgressDialog;

class FeedbackSubmitClickListener implements View.OnClickListener {
	
	final FeedbackActivity owner;
	
	FeedbackSubmitClickListener(FeedbackActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.readInput();
		if (owner.validateInput()) {
			// The dialog is built once with its wait message and reused on later submits.
			if (owner.progressDialog == null) {
				owner.progressDialog = LightProgressDialog.createDialog(owner);
				owner.progressDialog.setMessage("请稍后...");
			}
			owner.progressDialog.show();
			owner.submitFeedback();
		}
	}

}
