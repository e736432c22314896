/*
 * Retry click for IntegralActivity. It calls reloadPage only while the loadingUrl flag is false,
 * so taps are ignored while the flag is set.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class IntegralClickListener implements View.OnClickListener{

    final IntegralActivity activity;

    IntegralClickListener(IntegralActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loadingUrl) {
            activity.reloadPage();
        }
    }
}
