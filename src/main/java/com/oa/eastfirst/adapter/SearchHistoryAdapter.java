/*
 * Shows the most recent search-history strings, up to six of them, each with a delete icon. Clicks
 * on a row or on its icon are sent to the OnClickListener from setClickListener, along with the
 * row position. The receiver tells the two apart by the view it is given.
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
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.view.OnClickListener;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter{
	private List<String> history;
	private LayoutInflater inflater;
	OnClickListener clickListener;
	public SearchHistoryAdapter(Context context, List<String> history) {
		inflater = LayoutInflater.from(context);
		this.history = history;
	}

	@Override
	public int getCount() {
		// Caps the list at six rows. With 10 entries the count is 6, with 4 entries it is 4, and
		// with a null list it is 0.
		int count = 6;
		if(history == null){
			count =0;
		}else if(  history.size() <=6 ){
			count = history.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when entries are added or removed.
		return position;
	}
	public void setClickListener(OnClickListener clickListener){
		this.clickListener = clickListener;
	}

	static class HistoryHolder{
		TextView textView;
		ImageView deleteIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HistoryHolder holder;
		if(convertView == null){
			holder = new HistoryHolder();
			convertView = inflater.inflate(R.layout.item_search_history, null);
			holder.textView = (TextView) convertView.findViewById(R.id.tv_history);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_history);
			convertView.setTag(holder);
		}else{
			holder = (HistoryHolder) convertView.getTag();
		}
		// The icon and text colour are set in both branches because recycled rows may come from
		// the other mode.
		if (BaseApplication.nightModeEnabled) {
			holder.textView.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			holder.deleteIcon.setImageResource(R.drawable.delete_history);
		}else{
			holder.textView.setTextColor(AppUtil.getColor(R.color.font_login_gray));
			holder.deleteIcon.setImageResource(R.drawable.delete_history_night);
		}
		holder.textView.setText(history.get(position));
		// One listener serves the row and its delete icon. It holds only the position, so the
		// receiver must look the entry up again.
		HistoryClickListener historyClickListener = new HistoryClickListener(position);
		holder.deleteIcon.setOnClickListener(historyClickListener );
		convertView.setOnClickListener(historyClickListener );

		return convertView;
	}
	class HistoryClickListener implements View.OnClickListener{
		private int position;
		public HistoryClickListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// setClickListener must be called before any click. Otherwise clickListener is null
			// and this throws.
			clickListener.onClick(v, position);
		}

	}
}
