/*
 * Finishes a refresh on the fragment for the given URL, then scrolls the list back to its top row.
 */
package com.oa.eastfirst.beauty;

class ResetSelectionTask implements Runnable {

    final BeautyFragment f;
    final String url;

    ResetSelectionTask(BeautyFragment f, String url) {
        this.f = f;
        this.url = url;
    }

    @Override
    public void run() {
        f.onRefreshFinished(url);
        f.listView.setSelection(0);
    }
}
