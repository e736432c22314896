package com.oa.eastfirst.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The switch for pushed-news notifications on phones without MiPush (the settings' notify_toggle):
 * while it is off, notifications that still arrive are taken down again. status says what holds
 * now ("on", "off", or "miui" where MiPush shows them).
 */
public class NotifyHelper {

	public static final String STATUS_ON = "on";
	public static final String STATUS_OFF = "off";
	public static final String STATUS_MIUI = "miui";

	/**
	 * Not saved: init and refreshNotifyState recompute it, and setupMiui overwrites it.
	 */
	public static String status = STATUS_ON;

	private static boolean enabled = true;

	/**
	 * Takes the switch from the saved setting.
	 */
	public static void init(Context context) {
		// Only read here; enableNotify and disableNotify change the switch in memory and do not
		// write notify_toggle.
		enabled = EastNewsPrefs.getBoolean(context.getApplicationContext(), "notify_toggle", true);
		status = enabled ? STATUS_ON : STATUS_OFF;
	}

	/**
	 * On MIUI the notifications come through MiPush, which has its own switch.
	 */
	public static void setupMiui(Activity activity) {
		// Under MiPush the switch stays on, so onNotificationReceived never cancels.
		enabled = true;
		status = STATUS_MIUI;
	}

	public static void enableNotify(Activity activity) {
		// status is unchanged until refreshNotifyState runs.
		enabled = true;
	}

	public static void disableNotify(Activity activity) {
		enabled = false;
		// Notifications already shown are taken down at once.
		cancelAll(activity);
	}

	/**
	 * Shows the switch in status; off as well when the system blocks the app's notifications.
	 */
	public static void refreshNotifyState(Activity activity) {
		// This also replaces STATUS_MIUI with on or off.
		status = enabled && DeviceUtil.isNotificationEnabled(activity) ? STATUS_ON : STATUS_OFF;
	}

	/**
	 * A notification has been shown by the push service: taken down again while the switch is off.
	 */
	public static void onNotificationReceived(Context context) {
		if (!enabled) {
			// Takes down every notification of the app, not only the one just shown.
			cancelAll(context);
		}
	}

	private static void cancelAll(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			manager.cancelAll();
		}
	}
}
