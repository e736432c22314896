/*
 * Main-thread end of GeneralRefreshRunnable: it shows the update tip on the fragment, then calls
 * postDelayedLoad.
 */
package com.oa.eastfirst.fragemnt;

class GeneralRefreshTaskRunnable implements Runnable {
    final GeneralRefreshRunnable owner;
    final String title;
    GeneralRefreshTaskRunnable(GeneralRefreshRunnable owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void run() {
        owner.fragment.updateRefreshUI(title);
        owner.fragment.postDelayedLoad();
    }
}
