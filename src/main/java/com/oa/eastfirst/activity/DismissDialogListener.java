/*
 * Click handler that only dismisses the given dialog and leaves the history untouched.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final HistoryReadActivity activity;

    final Dialog dialog;

    DismissDialogListener(HistoryReadActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
