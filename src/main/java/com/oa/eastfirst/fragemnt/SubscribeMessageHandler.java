/*
 * Message handler for the subscribe fragment. A message with what == 0 calls showNotifyInfo with
 * null; every other what value is ignored.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

class SubscribeMessageHandler extends Handler {
    final SubscribeNewsFragment fragment;
    SubscribeMessageHandler(SubscribeNewsFragment fragment) { this.fragment = fragment; }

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
