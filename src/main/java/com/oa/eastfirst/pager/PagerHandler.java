/*
 * Handler created by NewsTabPager on its thread's looper; message code 7 stores arg1 as the
 * selected position and shows that page.
 */
package com.oa.eastfirst.pager;

import android.os.Handler;
import android.os.Message;

class PagerHandler extends Handler {

    private final NewsTabPager pager;

    PagerHandler(NewsTabPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 7:
                pager.selectedPosition = msg.arg1;
                pager.showPage(pager.selectedPosition);
                break;

            default:
                break;
        }
    }

}
