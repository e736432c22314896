/*
 * Closes the feedback activity whenever this runnable is run.
 */
package com.oa.eastfirst.activity;

class FeedbackFinishRunnable implements Runnable {
	
	final FeedbackActivity owner;
	
	FeedbackFinishRunnable(FeedbackActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		owner.finish();
	}

}
