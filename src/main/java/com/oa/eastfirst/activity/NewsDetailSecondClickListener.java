/*
 * Click handler that toggles the favorite state of the news detail page.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class NewsDetailSecondClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailSecondClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleFavorite();
    }
}
