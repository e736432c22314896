/*
 * Click handler for BeautyWebActivity. The back image acts like the system back key. Tapping the
 * no-network layout shows the WebView again, hides the error view and reloads the activity's
 * newsUrl.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import cn.com.melnefen.toutiao.R;

class BeautyWebClickListener implements View.OnClickListener {

    final BeautyWebActivity activity;

    BeautyWebClickListener(BeautyWebActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                activity.onBackPressed();
                break;
            case R.id.ll_not_network:
                activity.webView.setVisibility(View.VISIBLE);
                activity.networkErrorView.setVisibility(View.INVISIBLE);
                activity.webView.loadUrl(activity.newsUrl);
                break;
            default:
                break;
        }

    }
}
