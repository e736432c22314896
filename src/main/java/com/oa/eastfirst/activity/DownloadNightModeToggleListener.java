package com.oa.eastfirst.activity;

import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;

/**
 * Flips the download notification flag and shows the icon for its new state.
 */
class DownloadNightModeToggleListener implements View.OnClickListener {
	
	final DownloadActivity owner;
	
	DownloadNightModeToggleListener(DownloadActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		boolean preference = owner.downloadHelper.notifyDisabled;
		owner.downloadHelper.notifyDisabled = !preference;
        // The branch tests the old value, so false here means notifications are now disabled.
        if (!preference) {
        	owner.notifyDownloadImage.setImageResource(R.drawable.down_night_off);
        } else if (BaseApplication.nightModeEnabled) {
        	owner.setTheme(R.style.night_down);
        	owner.notifyDownloadImage.setImageResource(R.drawable.down_night_open);
        } else {
        	owner.notifyDownloadImage.setImageResource(R.drawable.down_day_open);
        }
	}

}
