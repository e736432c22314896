/*
 * Click handler that reloads the page in the news detail activity.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class NewsDetailFirstClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsDetailFirstClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.reloadPage();
    }
}
