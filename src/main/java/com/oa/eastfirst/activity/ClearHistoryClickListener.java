/*
 * Confirm handler for a clear-history dialog. A click hands a ClearHistoryRunnable to the
 * ExecutorHolder executor, and that runnable reads the activity and dialog back through this
 * listener.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.view.View;

import com.oa.eastfirst.net.ExecutorHolder;

class ClearHistoryClickListener implements View.OnClickListener {

    final HistoryReadActivity activity;

    final Dialog dialog;

    ClearHistoryClickListener(HistoryReadActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ExecutorHolder.getInstance().execute(new ClearHistoryRunnable(this));
    }
}
