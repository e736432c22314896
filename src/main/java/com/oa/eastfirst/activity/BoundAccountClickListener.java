package com.oa.eastfirst.activity;

import android.content.Intent;
import android.view.View;

import cn.com.melnefen.toutiao.R;

/**
 * Bound-account row: opens the user centre, where the third-party accounts are bound and unbound.
 */
class BoundAccountClickListener implements View.OnClickListener {
	final SettingActivity activity;

	BoundAccountClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, UserCenterActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
		// This is called right after startActivity so that the slide applies to this transition.
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
