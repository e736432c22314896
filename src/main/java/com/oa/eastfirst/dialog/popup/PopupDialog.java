package com.oa.eastfirst.dialog.popup;

import android.app.Activity;
import android.app.Dialog;

import com.oa.eastfirst.dialog.ConfigDialog;

/**
 * Holds the article's pop-up menu (font size and night mode, ConfigDialog) for the detail
 * activity; a tap outside closes it.
 */
public class PopupDialog {

	private final Dialog dialog;

	public PopupDialog(Activity activity) {
		dialog = new ConfigDialog.ConfigBuilder(activity).build();
		// A tap outside the menu cancels the dialog, and cancelling a dialog also dismisses it.
		dialog.setCanceledOnTouchOutside(true);
	}

	public Dialog getDialog() {
		return dialog;
	}
}
