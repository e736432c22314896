package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.com.melnefen.toutiao.R;

/**
 * Password row: opens the password change screen (enabled only for a phone account).
 */
class ModifyPwdClickListener implements View.OnClickListener {
	final SettingActivity activity;

	ModifyPwdClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Takes no extras: the new screen is given nothing from this one.
		activity.startActivity(new Intent(activity, UpdateActivity.class));
		// Slides in from the right, the same forward transition SmsVerifyActivity uses.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
