package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.NotifyHelper;
import com.oa.eastfirst.util.PushManager;

/**
 * News push switch: turning it off asks first (showNotifyDialog), turning it on is immediate. The
 * state read is the one the switch shows (updateNotifyToggle).
 */
class NotifyToggleClickListener implements View.OnClickListener {
	final SettingActivity activity;

	NotifyToggleClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With nothing saved yet, the system's notification setting is the default, so the first
		// tap matches what the switch shows.
		boolean on = EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "notify_toggle",
				DeviceUtil.isNotificationEnabled(activity));
		if (on) {
			activity.showNotifyDialog();
		} else {
			setNotifyEnabled(activity, true);
		}
	}

	/**
	 * Saves the switch, applies it to the notifications and the push topic, reports it and
	 * redraws the switch.
	 */
	static void setNotifyEnabled(SettingActivity activity, boolean enabled) {
		// Saved before anything else, so updateNotifyToggle at the end reads the new state.
		EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "notify_toggle", enabled);
		if (enabled) {
			NotifyHelper.enableNotify(activity);
			PushManager.subscribeTopic(AppUtil.getAppContext(), AppConfig.appTypeId);
		} else {
			NotifyHelper.disableNotify(activity);
			PushManager.unsubscribeTopic(AppUtil.getAppContext(), AppConfig.appTypeId);
		}
		// Runs after either branch, so the notification state is refreshed on and off alike.
		NotifyHelper.refreshNotifyState(activity);
		// Reported as 1 for on and 0 for off.
		StatReporter.reportAppStatus(enabled ? 1 : 0);
		activity.updateNotifyToggle();
	}
}
