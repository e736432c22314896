/*
 * Binds a list of subscription categories to rows that show an icon loaded from each category's
 * URL and its name, dimming the icon and switching text color in night mode. Rows are inflated
 * once and recycled through the CategoryViewHolder stored in each view's tag.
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

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ImageLoader;

import java.util.List;

public class SubscribeCategoryAdapter extends BaseAdapter {

	List<TitleInfo> titles;
	LayoutInflater inflater;
	Context context;
	int selectedPosition = 0;

	public static class CategoryViewHolder {
		public TextView titleView;
		public ImageView imageView;
	}
	
	public SubscribeCategoryAdapter(Context context, List<TitleInfo> titles) {
		super();
		this.context = context;
		this.titles = titles;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers must read the category from the titles list by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TitleInfo item=titles.get(position);
		CategoryViewHolder holder  = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.item_subscribt_catagory, null);
		
			holder = new CategoryViewHolder();
			holder.imageView=(ImageView) convertView.findViewById(R.id.img);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.text_catagory));
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}

		// Loaded on every bind so a recycled row replaces the previous category's icon, with the
		// day placeholder shown until the image arrives.
		ImageLoader.loadImageWithPlaceholder(context, item.getUrl(), holder.imageView,
												   R.drawable.detail_backgroud);

		holder.titleView.setText(item.getName());

		// Dim the icon in night mode
		if (BaseApplication.nightModeEnabled) {
			ViewHelper.setAlpha(holder.imageView,0.7f);
			holder.titleView.setTextColor(AppUtil.getColor(R.color.tab_title_night));
		} else {
			// Alpha is set back to full in day mode because a recycled view keeps the 0.7 set
			// during night mode.
			ViewHelper.setAlpha(holder.imageView,1f);
			holder.titleView.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_day));
		}

		return convertView;
	}

}
