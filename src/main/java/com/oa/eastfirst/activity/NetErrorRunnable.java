/*
 * Shows IntegralActivity's notice with the net_can_not_use text and hides it again 1700 ms later.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.view.View;

import cn.com.melnefen.toutiao.R;

class NetErrorRunnable implements Runnable{

    final IntegralActivity activity;

    NetErrorRunnable(IntegralActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notifyText.setText(activity.getString(R.string.net_can_not_use));
        activity.notifyView.setVisibility(View.VISIBLE);
        // new Handler() uses the current thread's Looper, so this runnable must run on the main
        // thread.
        new Handler().postDelayed(new HideNetErrorRunnable(this), 1700);
    }
}
