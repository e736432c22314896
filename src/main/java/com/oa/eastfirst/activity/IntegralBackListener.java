/*
 * Title-bar back click for IntegralActivity. It delegates to onBackPressed, so any override there
 * also applies.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class IntegralBackListener implements View.OnClickListener{

    final IntegralActivity activity;

    IntegralBackListener(IntegralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
