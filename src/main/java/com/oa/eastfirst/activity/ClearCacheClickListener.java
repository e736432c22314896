/*
 * Each tap builds a new confirmation dialog from the popup_notification layout and hands its
 * confirm and cancel text views to SettingActivity. SettingActivity.bindDialogButtons then wires
 * them before the dialog is shown.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

/**
 * Clear-cache row: asks for confirmation first.
 */
class ClearCacheClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ClearCacheClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View popupView = LayoutInflater.from(activity).inflate(R.layout.popup_notification, null);
		((TextView) popupView.findViewById(R.id.tv_hint)).setText("确定要清除缓存吗？");
		// bindDialogButtons receives only the dialog, so the two buttons reach it through these
		// activity fields, which every tap overwrites.
		activity.confirmText = (TextView) popupView.findViewById(R.id.download_clear_ok);
		activity.cancelText = (TextView) popupView.findViewById(R.id.download_clear_cancel);
		Dialog dialog = new Dialog(activity, R.style.WeslyDialog);
		dialog.setContentView(popupView);
		activity.bindDialogButtons(dialog);
		dialog.show();
	}
}
