/*
 * Posted to the main thread when the feedback request gets no response; it hides the progress
 * dialog and shows a submit-failed toast.
 */
package com.oa.eastfirst.activity;

import android.widget.Toast;

import com.oa.eastfirst.ui.widget.MToast;

class FeedbackSubmitFailedRunnable implements Runnable {
	
	final FeedbackSubmitTask task;
	
	FeedbackSubmitFailedRunnable(FeedbackSubmitTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.progressDialog.dismiss();
		MToast.showToast(task.owner, "提交失败，请稍后重试", Toast.LENGTH_SHORT);
	}

}
