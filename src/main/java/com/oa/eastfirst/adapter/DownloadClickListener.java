/*
 * Toggles whether a channel is downloaded offline when its setting row is tapped. It keeps
 * ChannelManager's channel set and the row icon in step with the flag.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.helper.ChannelManager;

class DownloadClickListener implements View.OnClickListener {
	final DownloadSettingAdapter adapter;
	final TitleInfo titleInfo;
	final DownloadSettingAdapter.DownloadHolder holder;

	DownloadClickListener(DownloadSettingAdapter adapter,
			TitleInfo titleInfo, DownloadSettingAdapter.DownloadHolder holder) {
		this.adapter = adapter;
		this.titleInfo = titleInfo;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		// Taps are ignored while the adapter is in edit mode.
		if (!adapter.editMode) {
			// The flag is flipped first, and the branch below acts on the new value. Turning it
			// off removes the channel, and turning it on adds the channel back.
			titleInfo.setNeedDownLoad(!titleInfo.isNeedDownLoad());
			if (!titleInfo.isNeedDownLoad()) {
				// The off icon is the same in day and night mode.
				holder.icon.setImageResource(R.drawable.down_night_off);
				ChannelManager.getInstance().removeChannel(titleInfo);
			} else {
				ChannelManager.getInstance().addChannel(titleInfo);
				if (BaseApplication.nightModeEnabled) {
					adapter.applyStyle(R.style.night_down);
					holder.icon.setImageResource(R.drawable.down_night_open);
				}else {
					holder.icon.setImageResource(R.drawable.down_day_open);
				}
			}
		}
	}
}
