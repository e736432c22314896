/*
 * Posted by SubscribeItemClickListener 300 ms after a tap; it redraws the subscribe fragment's
 * list rows.
 */
package com.oa.eastfirst.fragemnt;

class SubscribeNotifyAdapterRunnable implements Runnable {
    final SubscribeItemClickListener owner;
    SubscribeNotifyAdapterRunnable(SubscribeItemClickListener owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
