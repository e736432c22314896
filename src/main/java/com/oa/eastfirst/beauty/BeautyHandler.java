/*
 * Processes a BeautyFragment's messages and ignores every one while the fragment is loading.
 * Message 0 shows cached data once on first load, and afterwards forwards a reload (what 7) to the
 * NewsTabPager's handler only if the cache has expired or the data is empty, and the network is
 * available. Message 1 always forwards that reload, adding the fragment index in arg1.
 */
package com.oa.eastfirst.beauty;

import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.util.DeviceUtil;

class BeautyHandler extends Handler {

    final BeautyFragment f;

    BeautyHandler(BeautyFragment f) {
        this.f = f;
    }

    @Override
    public void handleMessage(Message msg) {
        if (f.isLoading()) {
            return;
        }
        if (msg.what == 0) {
            if (f.isFirstLoad) {
                f.isFromCache = true;
                f.isFirstLoad = false;
                f.baseShow(null);
            } else if ((f.isCacheExpired() || f.data == null || f.data.size() <= 0)
                    && DeviceUtil.isNetworkAvailable(f.getActivity())) {
                Message bMsg = new Message();
                bMsg.what = 7;
                // obj carries the channel title for the reload request.
                bMsg.obj = f.titleName;
                f.newsTabPager.getHandler().sendMessage(bMsg);
            }

        } else if (msg.what == 1) {
            Message bMsg = new Message();
            bMsg.what = 7;
            bMsg.arg1 = f.index;
            bMsg.obj = f.titleName;
            f.newsTabPager.getHandler().sendMessage(bMsg);
        }
        super.handleMessage(msg);
    }
}
