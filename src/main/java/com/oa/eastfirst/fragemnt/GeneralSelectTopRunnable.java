/*
 * Shows the given update tip on the general news fragment and scrolls its list to the first row.
 * Unlike the refresh tasks, it does not call postDelayedLoad.
 */
package com.oa.eastfirst.fragemnt;

class GeneralSelectTopRunnable implements Runnable {
    final GeneralNewsFragment fragment;
    final String title;
    GeneralSelectTopRunnable(GeneralNewsFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        fragment.updateRefreshUI(title);
        fragment.listView.setSelection(0);
    }
}
