/*
 * Runs on the main thread after SubscribeRefreshRunnable saves the news ids. It calls
 * buildDisplayList before notifyDataSetChanged, so the adapter is notified after the rebuild.
 */
package com.oa.eastfirst.fragemnt;

class SubscribeNotifyRunnable implements Runnable {
    final SubscribeRefreshRunnable owner;
    SubscribeNotifyRunnable(SubscribeRefreshRunnable owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.fragment.buildDisplayList();
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
