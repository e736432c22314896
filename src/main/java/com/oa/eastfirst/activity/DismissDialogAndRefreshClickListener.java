/*
 * Click handler that first closes the dialog it was built with and then has the main activity open
 * its notification setting dialog.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogAndRefreshClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final Dialog dialog;

    DismissDialogAndRefreshClickListener(MainActivity mainActivity,
                                         Dialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        mainActivity.showNotificationSettingDialog();
    }
}
