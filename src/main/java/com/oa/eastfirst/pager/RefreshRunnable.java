/*
 * Run on the shared executor after a reorder: uploads the user's tabs, then saves them locally.
 */
package com.oa.eastfirst.pager;

class RefreshRunnable implements Runnable {

    private final NewsTabPager pager;

    RefreshRunnable(NewsTabPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.persistUserChannels();
        pager.saveUserChannels();

    }

}
