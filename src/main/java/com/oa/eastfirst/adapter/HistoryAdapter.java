/*
 * Shows reading-history entries in a list, one row per HistorysItem with its topic and its read
 * time as relative text. Each row is inflated once, its child views are kept in a HistoryHolder
 * stored in the row's tag, and recycled rows reuse that holder. Colors come from the app-wide
 * night-mode flag on every bind.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.HistorysItem;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class HistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Stored, not copied, so the caller's later changes to this list show up in getCount and
	 * getView once the list refreshes.
	 */
	private ArrayList<HistorysItem> items;

	public HistoryAdapter(Context context, ArrayList<HistorysItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryHolder holder = null;
		// A recycled row is expected to have been built here, because its tag is cast straight to
		// HistoryHolder.
		if (convertView == null) {
			holder = new HistoryHolder();
			convertView = inflater.inflate(R.layout.item_history, null);
			holder.topicView = ((TextView) convertView.findViewById(R.id.tv_topic));
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (HistoryHolder) convertView.getTag();
		}
		// Colors are applied on every bind, not only when inflating, so a recycled row picks up a
		// night-mode change made after it was first drawn.
		if (BaseApplication.nightModeEnabled) {
			holder.topicView.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			holder.line
			.setBackgroundResource(R.drawable.night_line_backgroud);
		} else {
			holder.topicView.setTextColor(AppUtil.getColor(R.color.font_list_item_title_day));
			holder.line.setBackgroundResource(R.drawable.line_backgroud);
		}
		holder.topicView.setText(items.get(position).getTopic());
		holder.timeView.setText(AppUtil.formatRelativeTime(items.get(position).getReadTime()));
		return convertView;
	}

	/**
	 * Caches the three child views found once per inflated row, so binding skips the findViewById
	 * lookups.
	 */
	static class HistoryHolder {
		TextView topicView;
		TextView timeView;
		View line;
	}
}
