package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Main activity handler that reacts only to message 101, sent by FetchCheckInfoRunnable, by
 * calling checkInfoUpdate; other codes are ignored.
 */
class MainCheckInHandler extends Handler {
    final MainActivity activity;

    MainCheckInHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101) {
            activity.checkInfoUpdate();
        }
    }
}
