/*
 * Main-thread handler for SubscribeNewsFragment that ignores all messages while loading. Message
 * 0, sent when nothing is displayed, shows data on the first call and sets needFirstLoad so onLoad
 * reads the cache. Later calls ask the pager to reload only if data has expired or is empty and
 * the network is up. Message 1, posted by onLoad, always asks for a reload and includes the index.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.util.DeviceUtil;

class SubscribeHandler extends Handler {
    final SubscribeNewsFragment fragment;

    SubscribeHandler(SubscribeNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!fragment.isLoading()) {
            if (msg.what == 0) {
                if (fragment.firstShow) {
                    fragment.needFirstLoad = true;
                    fragment.baseShow(null);
                    // Clearing firstShow sends every later message 0 to the expiry check.
                    fragment.firstShow = false;
                } else if (fragment.isExpired() || fragment.newsList == null || fragment.newsList.size() <= 0) {
                    if(DeviceUtil.isNetworkAvailable(fragment.getActivity())){
                        Message message=new Message();
                        message.what=7;
                        // The title is put on the message sent, so the pager receives it.
                        message.obj=fragment.titleName;
                        fragment.callback.getHandler().sendMessage(message);
                    }

                }

            } else if (msg.what == 1) {
                Message message=new Message();
                message.what=7;
                message.arg1=fragment.index;
                message.obj=fragment.titleName;
                fragment.callback.getHandler().sendMessage(message);
            }
            super.handleMessage(msg);
        }
    }
}
