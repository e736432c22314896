/*
 * Pages in more reading history. When scrolling stops with the last row visible, it increments the
 * activity's page counter and asks loadHistory for that page.
 */
package com.oa.eastfirst.activity;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {

    final HistoryReadActivity activity;

    HistoryScrollListener(HistoryReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() - 1 is the last adapter index; for example, with 20 rows, stopping with row
        // 19 visible loads the next page.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            activity.page++;
            activity.loadHistory(activity.page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
