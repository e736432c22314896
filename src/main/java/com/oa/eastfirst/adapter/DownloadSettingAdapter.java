/*
 * Shows one row per channel with a download on or off icon. Each row gets a DownloadClickListener
 * that flips the channel's flag on tap. The editMode field is read by that listener, and
 * setEditMode redraws the list so the change takes effect.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.List;

public class DownloadSettingAdapter extends BaseAdapter {
	private List<TitleInfo> titles;
	private LayoutInflater inflater;
	/**
	 * While true, row taps leave the download flags unchanged.
	 */
	boolean editMode=false;
	public DownloadSettingAdapter(List<TitleInfo> titles,Context context) {
		this.titles=titles;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return titles==null?0:titles.size();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Redraws the rows so they are rebound after the mode changes.
		super.notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.setting_item_download, null);
			holder=new DownloadHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_offline_download);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_notify_download);
			convertView.setTag(holder);
		}else{
			holder=(DownloadHolder) convertView.getTag();
		}
		final TitleInfo info=titles.get(position);
		holder.title.setText(info.getName());
		
		// The icon is chosen from the flag on each bind, so a recycled row never keeps the icon of
		// the channel it showed before.
		if (!info.isNeedDownLoad()) {
			holder.icon.setImageResource(R.drawable.down_night_off);
		}else {
			if (BaseApplication.nightModeEnabled) {
				applyStyle(R.style.night_down);
				holder.icon.setImageResource(R.drawable.down_night_open);
			}else {
				holder.icon.setImageResource(R.drawable.down_day_open);
			}
		}
		// A new listener is set on each bind, because a recycled view and its holder now stand for
		// a different channel.
		convertView.setOnClickListener(new DownloadClickListener(this, info, holder));
		return convertView;
	}
	void applyStyle(int res){
		// does nothing; the style is not applied
	}
	class DownloadHolder{
		TextView title;
		ImageView icon;
	}


	
}
