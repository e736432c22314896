package com.oa.eastfirst.account.request.listener;

/**
 * Told when a multi-step job (a login, a batch of downloads) has finished or failed.
 */
public interface FinishListener {

	void onFinished();

	/**
	 * Called instead of onFinished when the job does not complete.
	 */
	void onFailed();
}
