/*
 * Retry handler for the load-more footer. It resets loadState to 0 and redraws the footer for that
 * state, then starts an asynchronous refresh.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

class GeneralRefreshClickListener implements View.OnClickListener {
    final GeneralNewsFragment fragment;
    GeneralRefreshClickListener(GeneralNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onClick(View v) {
        // The state must be 0 before updateLoadMoreView, which is passed fragment.loadState.
        fragment.loadState = 0;
        fragment.updateLoadMoreView(fragment.listView, fragment.callback,
                fragment.loadState, fragment.loadMoreErrorView, fragment.loadMoreLayout, fragment.loadMoreLayout);
        fragment.refreshNewsAsync();
    }
}
