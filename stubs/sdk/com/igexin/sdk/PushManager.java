/*
 * Stand-in for the GeTui push SDK's manager (com.igexin.sdk.PushManager), which no registry serves
 * as a usable jar. The push service is not rebuilt: these calls reach no server, and no message
 * is ever delivered by it.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static final PushManager INSTANCE = new PushManager();

	private PushManager() {
	}

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
	}

	public void turnOffPush(Context context) {
	}

	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return false;
	}
}
