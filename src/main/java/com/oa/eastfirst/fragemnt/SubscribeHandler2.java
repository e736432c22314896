package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 shows the notify banner with a null argument; any other code is ignored.
 */
class SubscribeHandler2 extends Handler {
    final SubscribeNewsFragment fragment;
    SubscribeHandler2(SubscribeNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.showNotifyInfo(null);
                break;
            default:
                break;
        }
    }
}
