/*
 * Click handler for the ad's close button: it hides the ad view and dismisses the controller at
 * once, whether or not the ad was clicked.
 */
package com.oa.eastfirst.util.helper;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ScreenAdController owner;

    CloseClickListener(ScreenAdController screenAdController) {
        owner = screenAdController;
    }

    @Override
    public void onClick(View view) {
        owner.rootView.setVisibility(View.GONE);
        owner.dismiss();
    }
}
