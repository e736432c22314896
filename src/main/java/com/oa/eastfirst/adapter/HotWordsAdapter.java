/*
 * Shows up to eight search hot words as clickable rows, taken in order from the word list. Each
 * bind attaches a fresh HotWordClickListener, which hands the row's TextView and word to the
 * listener set through setItemClickListener. The night-mode flag picks the icon, text color and
 * row background on each bind. Only the first two rows show the hot icon.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.view.OnClickListener;

import java.util.List;

public class HotWordsAdapter extends BaseAdapter {
	List<String> words;
	Context context;
	LayoutInflater inflater;
	/**
	 * Invoked by HotWordClickListener, so it must be set before the first tap on a row.
	 */
	OnClickListener itemClickListener;

	public void setItemClickListener(OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public HotWordsAdapter(Context context, List<String> words) {
		this.context = context;
		this.words = words;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		Log.e("tag", "size===>" + words.size());
		// Caps the row count at eight: with 12 words only positions 0 to 7 are bound, and with 5
		// words all five are.
		return words.size() <= 8 ? words.size() : 8;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; clicks read the word from words directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position reports type 1, which getView maps to the hot-word row layout.
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case 0:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_hotwords_title,
						null);
			}
			TextView title = (TextView) convertView
					.findViewById(R.id.text_title);
			title.setText(words.get(position));
			if (BaseApplication.nightModeEnabled) {
				title.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			} else {
				title.setTextColor(AppUtil.getColor(R.color.font_login_gray));
			}
			convertView.setEnabled(false);
			break;
		case 1:

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_hotwords, null);
			}
			TextView hotwords = (TextView) convertView
					.findViewById(R.id.text_hotwords);
			ImageView img = (ImageView) convertView.findViewById(R.id.img_hot);
			// Only positions 0 and 1 get the hot icon; it is hidden on the rest because recycled
			// rows keep their last visibility.
			if (position == 0 || position == 1) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
			hotwords.setText(words.get(position));
			// The word is also kept in the TextView's tag.
			hotwords.setTag(words.get(position));
			if (BaseApplication.nightModeEnabled) {
				img.setImageResource(R.drawable.search_hot_night);
				hotwords.setTextColor(AppUtil.getColor(R.color.news_source_night));
				convertView.setBackgroundResource(R.color.night_sub_search_itemcolor);
			} else {
				img.setImageResource(R.drawable.search_hot_day);
				hotwords.setTextColor(AppUtil.getColor(R.color.font_list_item_title_day));
				convertView.setBackgroundResource(R.color.bg_clear_history);
			}
			// A new listener is attached on each bind so a recycled row reports its current
			// position rather than the one it was inflated for.
			convertView.setOnClickListener(new HotWordClickListener(this, hotwords, position));
			break;
		}
		return convertView;
	}

}
