/*
 * Click handler on the load-more error text: resets loadState to 0 so the footer shows loading
 * again, redraws the footer, then starts another background load through retryLoad.
 */
package com.oa.eastfirst.fragemnt;

import android.view.View;

 class RetryClickListener implements View.OnClickListener {
    final SubscribeNewsFragment fragment;

    RetryClickListener(SubscribeNewsFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        fragment.loadState = 0;
        fragment.updateLoadMoreView(fragment.listView, fragment.callback, fragment.loadState, fragment.loadMoreErrorView,
                fragment.loadMoreLayout, fragment.loadMoreLayout);
        fragment.retryLoad();
    }
}
