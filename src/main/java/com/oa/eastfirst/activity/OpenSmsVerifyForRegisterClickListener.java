package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.com.melnefen.toutiao.R;

/**
 * The login screen's forgotten-password link: opens SMS verification for a password reset.
 */
class OpenSmsVerifyForRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenSmsVerifyForRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Type 1 means forgotten password; the register link passes 0. The source page is forwarded
        // for the return path.
        intent.putExtra("type", 1);
        intent.putExtra("from", activity.from);
        intent.setClass(activity, SmsVerifyActivity.class);
        activity.startActivity(intent);
        // Must follow startActivity to apply the slide animation.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
