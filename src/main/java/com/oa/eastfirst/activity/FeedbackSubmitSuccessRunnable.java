/*
 * Posted to the main thread with the feedback reply text; it hides the progress dialog, then
 * passes that text to the activity.
 */
package com.oa.eastfirst.activity;

class FeedbackSubmitSuccessRunnable implements Runnable {
	
	final FeedbackSubmitTask task;
	final String result;
	
	FeedbackSubmitSuccessRunnable(FeedbackSubmitTask task, String result) {
		this.task = task;
		this.result = result;
	}

	@Override
	public void run() {
		task.owner.progressDialog.dismiss();
		task.owner.handleSubmitResult(result);
	}

}
