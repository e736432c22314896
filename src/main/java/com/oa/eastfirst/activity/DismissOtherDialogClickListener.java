package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

/**
 * A click closes the dialog given to the constructor and does nothing else; onClick never reads
 * the held main activity.
 */
class DismissOtherDialogClickListener implements View.OnClickListener {
    final MainActivity mainActivity;
    final Dialog dialog;

    DismissOtherDialogClickListener(MainActivity mainActivity, Dialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
