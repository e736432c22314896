/*
 * Keeps the word-count label in step with the feedback text, writing the current length over a
 * fixed 200 after each edit.
 */
package com.oa.eastfirst.activity;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {
	
	final FeedbackActivity owner;
	
	FeedbackTextWatcher(FeedbackActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		int len = s.length();
		// For example, 37 characters shows 37/200; the count isn't capped here, so 215 characters
		// shows 215/200.
		owner.wordCountText.setText(len + "/200");
	}

}
