/*
 * Retries after a load-more error: it sets loadMoreState to 0, has the fragment redraw its footer
 * for that state, and then starts a background reload.
 */
package com.oa.eastfirst.beauty;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final BeautyFragment f;

    RefreshClickListener(BeautyFragment f) {
        this.f = f;
    }

    @Override
    public void onClick(View v) {
        f.loadMoreState = 0;
        f.updateLoadMoreView(f.listView, f.newsTabPager, f.loadMoreState, f.loadMoreErrorView, f.loadMoreLayout, f.rootView);
        f.reloadInBackground();
    }
}
