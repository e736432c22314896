/*
 * UI step of clearing reading history, posted by ClearHistoryRunnable once the database is
 * cleared. It empties the activity's list, refreshes the adapter, swaps the clear button for the
 * empty layout, dismisses the dialog and toasts clean_success.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.ui.widget.MToast;

class ClearHistoryDoneRunnable implements Runnable {

    final ClearHistoryRunnable task;

    ClearHistoryDoneRunnable(ClearHistoryRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.historyItems.clear();
        task.listener.activity.adapter.notifyDataSetChanged();
        task.listener.activity.clearButton.setVisibility(View.GONE);
        task.listener.activity.emptyLayout.setVisibility(View.VISIBLE);
        task.listener.dialog.dismiss();
        MToast.showToast(task.listener.activity,
                task.listener.activity.getString(R.string.clean_success), Toast.LENGTH_LONG);
    }
}
