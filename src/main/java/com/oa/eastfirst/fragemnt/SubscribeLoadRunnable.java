/*
 * Loads more subscribed news when displayList has items, then passes the loaded items to the
 * fragment's ListUpdateTask on the main thread.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

class SubscribeLoadRunnable implements Runnable {
    final SubscribeNewsFragment fragment;
    SubscribeLoadRunnable(SubscribeNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        // size() - 1 >= 0 holds only when size() is at least 1; with an empty list nothing is
        // loaded or posted.
        if (fragment.displayList.size() - 1 >= 0) {
            List<NewsSearchInfo.NewsData> loaded = fragment.loadMoreNews();
            AppUtil.runOnMainThread(fragment.new ListUpdateTask(loaded));
        }
    }
}
