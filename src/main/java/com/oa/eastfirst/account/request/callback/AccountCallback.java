package com.oa.eastfirst.account.request.callback;

/**
 * Result of a request, handed to the caller on the main thread. Each method returns whether the
 * event was handled.
 */
public interface AccountCallback {

	/**
	 * The third-party login uses code 1 for a cancelled authorization and 2 for a failed one.
	 */
	boolean onError();

	boolean onError(int errorCode);

	boolean onError(String errorMessage);

	boolean onError(int errorCode, String errorMessage);

	boolean OnSucess();

	boolean OnSucess(Object obj);

	boolean onNotWorkError();
}
