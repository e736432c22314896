/*
 * Saves the subscribe fragment's news ids while holding fragment.lock, then posts
 * SubscribeNotifyRunnable to the main thread. The post is made inside the lock, but the posted
 * rebuild runs later and is not covered by it.
 */
package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppUtil;

class SubscribeRefreshRunnable implements Runnable {
    final SubscribeNewsFragment fragment;
    SubscribeRefreshRunnable(SubscribeNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        synchronized (fragment.lock) {
            fragment.saveNewsIds();
            AppUtil.runOnMainThread(new SubscribeNotifyRunnable(this));
        }
    }
}
