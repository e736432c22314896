/*
 * Updates the subscribe fragment's UI with the given title through refreshUI, then scrolls its
 * list to the first row.
 */
package com.oa.eastfirst.fragemnt;

class SubscribeSelectTopRunnable implements Runnable {
    final SubscribeNewsFragment fragment;
    final String title;
    SubscribeSelectTopRunnable(SubscribeNewsFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        fragment.refreshUI(title);
        fragment.listView.setSelection(0);
    }
}
