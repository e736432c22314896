/*
 * Main-thread end of GeneralReloadRunnable. It shows the update tip, scrolls the list to its first
 * row and then calls postDelayedLoad; the scroll is the only difference from
 * GeneralRefreshTaskRunnable.
 */
package com.oa.eastfirst.fragemnt;

class GeneralReloadFinishRunnable implements Runnable {
    final GeneralReloadRunnable owner;
    final String title;
    GeneralReloadFinishRunnable(GeneralReloadRunnable owner, String title) {
        this.owner = owner;
        this.title = title;
    }

    @Override
    public void run() {
        owner.fragment.updateRefreshUI(title);
        owner.fragment.listView.setSelection(0);
        owner.fragment.postDelayedLoad();
    }
}
