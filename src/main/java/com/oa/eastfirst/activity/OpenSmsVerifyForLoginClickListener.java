package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.com.melnefen.toutiao.R;

/**
 * The login screen's register link: opens SMS verification for registering.
 */
class OpenSmsVerifyForLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenSmsVerifyForLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Type 0 means register; the forgotten-password link passes 1. The source page is
        // forwarded too.
        intent.putExtra("type", 0);
        intent.putExtra("from", activity.from);
        intent.setClass(activity, SmsVerifyActivity.class);
        activity.startActivity(intent);
        // Must follow startActivity to apply the slide animation.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
