/*
 * Posted by GeneralNewsItemClickListener 300 ms after a tap; it redraws the fragment's list rows.
 */
package com.oa.eastfirst.fragemnt;

class GeneralNotifyAdapterRunnable implements Runnable {
    final GeneralNewsItemClickListener owner;
    GeneralNotifyAdapterRunnable(GeneralNewsItemClickListener owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.fragment.adapter.notifyDataSetChanged();
    }
}
