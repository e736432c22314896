package com.oa.eastfirst.activity;

import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;

/**
 * Flips the download's image flag (ChannelManager.needLoad: also fetch each article's pictures) and
 * shows the icon for its new state.
 */
class DownloadNightModeToggleListener implements View.OnClickListener {
	
	final DownloadActivity owner;
	
	DownloadNightModeToggleListener(DownloadActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		boolean preference = owner.downloadHelper.needLoad;
		owner.downloadHelper.needLoad = !preference;
        // The branch tests the old value, so false here means the flag is now set, which shows the
        // same image as the screen shows for it when it opens.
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
