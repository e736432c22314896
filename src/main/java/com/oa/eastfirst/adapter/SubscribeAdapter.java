/*
 * Binds the channel rows of a subscribe screen, each showing a name and an add or cancel icon. The
 * rows come from a copy of the recommend list taken when the adapter is built. The subscribed and
 * recommend lists are held by reference and shared with SubscribeListener and UnsubscribeListener.
 * On each bind, getView checks whether the row's TitleInfo is in the subscribed list and attaches
 * the matching listener. That listener edits both lists and calls notifyDataSetChanged, so the
 * next bind flips the row's icon and click action.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.view.OnClickListener;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class SubscribeAdapter extends BaseAdapter {

	private static final String TAG = null;
	LayoutInflater inflater;
	Context context;
	OnClickListener clickListener;
	private ListView listView;
	ArrayList<TitleInfo> subscribedList = null;
	ArrayList<TitleInfo> recommendList = null;
	/**
	 * The rows actually shown. This class fills it once in the constructor and never changes it
	 * afterwards, so moving an item between the two lists changes its icon but not the row order
	 * or count.
	 */
	ArrayList<TitleInfo> displayedItems = new ArrayList<TitleInfo>();

	public SubscribeAdapter(Context context,
			ArrayList<TitleInfo> data1, ArrayList<TitleInfo> data2,ListView listView) {
		super();
		this.context = context;
		this.recommendList = data1;
		this.listView = listView;
		// Copies data1 rather than aliasing it, so the listeners' edits to recommendList leave the
		// row set as it was; a null data1 gives an empty adapter.
		if(displayedItems!=null&&data1!=null){
			displayedItems.clear();
			displayedItems.addAll(data1);
		}
		// Kept by reference: the listeners add to and remove from this same list, and getView
		// reads it on every bind.
		this.subscribedList = data2;
		inflater = LayoutInflater.from(context);
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		return displayedItems == null ? 0 : displayedItems.size();
	}

	@Override
	public Object getItem(int arg0) {
		return getTitleInfo(arg0);
	}

	public TitleInfo getTitleInfo(int position) {
		return displayedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when the ListView has none to recycle. The looked-up views are
		// cached in a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.activity_item_newssearch,
					null);
			viewHolder.subtitle = (TextView) convertView
					.findViewById(R.id.tv_item_hotsub);
			viewHolder.divider = convertView.findViewById(R.id.v_line);
			viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.rl_item);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.tv_item_hotsub);
			viewHolder.icon = (ImageView) convertView
					.findViewById(R.id.iv_img_hot);
			viewHolder.layout = (LinearLayout) convertView
					.findViewById(R.id.rl_text_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TitleInfo eitem = this.getTitleInfo(position);
		viewHolder.title.setText(eitem.getName());
		// The subscribed state comes from list membership at bind time, not from TitleInfo's
		// selected flag. A subscribed row gets the cancel icon and an UnsubscribeListener; any
		// other row gets the add icon and a SubscribeListener. Day or night resources follow
		// BaseApplication.nightModeEnabled.
		if (subscribedList.contains(eitem)) {
			viewHolder.layout.setOnClickListener(new UnsubscribeListener(this,
					eitem));
			viewHolder.icon.setImageResource(R.drawable.subscribt_cancel_night);
			if (BaseApplication.nightModeEnabled) {
				viewHolder.icon
						.setImageResource(R.drawable.subscribt_cancel_white);
			} else {
				viewHolder.icon
						.setImageResource(R.drawable.subscribt_cancel_day);
			}
		} else {
			viewHolder.layout.setOnClickListener(new SubscribeListener(this,
					eitem));
			if (BaseApplication.nightModeEnabled) {
				viewHolder.icon
						.setImageResource(R.drawable.subscribt_add_night);
				viewHolder.icon.setBackgroundResource(R.color.bg_news_night);
				viewHolder.container.setBackgroundResource(R.color.bg_news_night);
				viewHolder.divider.setBackgroundResource(R.color.mine_line_night);
				viewHolder.subtitle.setTextColor(context.getResources().getColor(R.color.tab_title_night));
			} else {
				viewHolder.icon.setImageResource(R.drawable.subscribt_add_day);
				viewHolder.container.setBackgroundResource(R.color.bg_news_day);
				viewHolder.divider.setBackgroundResource(R.color.mine_line_day);
				viewHolder.subtitle.setTextColor(context.getResources().getColor(R.color.font_login_black));
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView subtitle;
		ImageView icon;
		LinearLayout layout;
		RelativeLayout container;
		View divider;
	}

	public ArrayList<TitleInfo> getRecommendList() {
		return recommendList;
	}

	public ArrayList<TitleInfo> getSubscribedList() {
		return subscribedList;
	}

}
