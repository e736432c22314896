package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only closes the dialog passed at construction; onClick never reads the held
 * main activity.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final Dialog dialog;

    DismissDialogClickListener(MainActivity mainActivity, Dialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
