/*
 * Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient), which no
 * registry serves. The push service is not rebuilt: these calls reach no server, and no message
 * is ever delivered by it.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static void registerPush(Context context, String appId, String appKey) {
	}

	public static void pausePush(Context context, String category) {
	}

	public static void subscribe(Context context, String topic, String category) {
	}

	public static void unsubscribe(Context context, String topic, String category) {
	}

	public static void setAlias(Context context, String alias, String category) {
	}
}
