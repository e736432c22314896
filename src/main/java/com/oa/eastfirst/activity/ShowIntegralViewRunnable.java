/*
 * Makes the activity's WebView visible, reaching it through the PageViewClient's activity
 * reference; the null check skips this when no WebView is set.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class ShowIntegralViewRunnable implements Runnable{

    final IntegralActivity.PageViewClient client;

    ShowIntegralViewRunnable(IntegralActivity.PageViewClient client){
        this.client = client;
    }

    @Override
    public void run() {
        if (client.activity.webView != null){
            client.activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
