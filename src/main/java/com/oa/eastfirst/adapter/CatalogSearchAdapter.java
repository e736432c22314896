/*
 * Shows catalogs whose titles match a search string. The catalog list is searched and the display
 * list is filled only through the filter. performFiltering builds the matches on the filter's
 * worker thread, and publishResults swaps them into displayCatalogs and refreshes the list. Each
 * row shows the image, the title and a subscriber count, styled for day or night mode. Row clicks
 * go through CatalogClickListener to the listener given in setClickListener.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.view.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * getItem and getItemId return fixed values, so the catalog for a row reaches the caller only
 * through the click listener.
 */
public class CatalogSearchAdapter extends BaseAdapter implements Filterable{
	List<SubscribtCatalogInfo> catalogs;
	/**
	 * Rows shown by the list. It starts empty, so nothing appears until the filter publishes a
	 * result.
	 */
	private ArrayList<SubscribtCatalogInfo> displayCatalogs;
	private ArrayList<TitleInfo> userChannels;
	private ArrayList<TitleInfo> otherChannels;
	LayoutInflater inflater;
	Context context;
	Drawable addDayIcon, cancelDayIcon, addNightIcon, cancelNightIcon;
	OnClickListener clickListener;
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private CatalogFilter catalogFilter;

	public CatalogSearchAdapter(Context context,
			List<SubscribtCatalogInfo> catalogs,
			ArrayList<TitleInfo> userChannels,
			ArrayList<TitleInfo> otherChannels) {
		this.context = context;
		this.catalogs = catalogs;
		this.displayCatalogs = new ArrayList<SubscribtCatalogInfo>();
		this.userChannels = userChannels;
		this.otherChannels = otherChannels;
		inflater = LayoutInflater.from(context);

		// All four icons are loaded once here. getView never reads them.
		addDayIcon = context.getResources().getDrawable(
				R.drawable.subscribt_add_day);
		cancelDayIcon = context.getResources().getDrawable(
				R.drawable.subscribt_cancel_day);
		addNightIcon = context.getResources().getDrawable(
				R.drawable.subscribt_add_night);
		cancelNightIcon = context.getResources().getDrawable(
				R.drawable.subscribt_cancel_night);
	}

	@Override
	public int getCount() {
		// After publishResults this can be zero. Either an empty query was filtered, or filtering
		// threw and left its empty default.
		return displayCatalogs == null ? 0 : displayCatalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	class CatalogHolder {
		ImageView headImage;
		TextView titleView;
		TextView detailView;
		ImageView arrowView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogHolder holder;
		if (convertView == null) {
			// A new row is inflated and its views cached in a holder only when the list has no
			// recycled view to reuse.
			convertView = inflater.inflate(R.layout.item_search_catalog, null);
			holder = new CatalogHolder();
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.img_head);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.detailView = (TextView) convertView
					.findViewById(R.id.text_detail);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.img_arrow);
			convertView.setTag(holder);
		} else {
			holder = (CatalogHolder) convertView.getTag();
		}
		// position is within displayCatalogs, because getCount reports that list's size.
		SubscribtCatalogInfo catalog = displayCatalogs.get(position);

		ImageLoader.loadImageWithPlaceholder(context, catalog.getImg(), holder.headImage, R.drawable.detail_backgroud);
		holder.titleView.setText(catalog.getTitle());
		// Counts of 10000 or more are shown in units of 万 using integer division. For example,
		// 25300 gives 2, then "2万+" and finally "2万+订阅". A count of 9999 stays "9999订阅".
		int orderNum = catalog.getOrder();
		String detail = orderNum + "";
		if (orderNum >= 10000) {
			detail = orderNum / 10000 + "万+";
		}
		detail += "订阅";
		holder.detailView.setText(detail);
		String title = catalog.getTitle();
		// Both branches set the background, both text colours and the image alpha, because a
		// recycled row may carry the other mode's styling.
		if (BaseApplication.nightModeEnabled) {
			holder.detailView.setTextColor(AppUtil
					.getColor(R.color.sub_catalog_detail_night));
			convertView.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.night_listview_item_backgroud));
			ViewHelper.setAlpha(holder.headImage, 0.7f);
			holder.titleView.setTextColor(AppUtil
					.getColor(R.color.ranks_top_button_text_unselected_night));

		} else {
			convertView.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.listview_item_backgroud_day));
			holder.detailView.setTextColor(AppUtil.getColor(R.color.ranks_top_button_text_unselected_night));
			ViewHelper.setAlpha(holder.headImage, 1);
			holder.titleView.setTextColor(AppUtil.getColor(R.color.main_red_night));
		}
		

		// A new listener is attached on every bind, so a recycled row reports the catalog it
		// currently shows.
		convertView.setOnClickListener(new CatalogClickListener(this, catalog));
		return convertView;
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	@Override
	public Filter getFilter() {
		// Built lazily so every caller shares one filter and its results.
		if (catalogFilter == null) {
			catalogFilter = new CatalogFilter();
		}
		return catalogFilter;
	}
	private class CatalogFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults result = new FilterResults();
			try {
				// Runs on the filter's worker thread; results start empty and the displayed list
				// is replaced only when results are published.
				result.values = new ArrayList<SubscribtCatalogInfo>();
				// A null constraint throws here. The catch then returns the empty list set just
				// above, with a count of 0.
				String prefix = constraint.toString().trim();
				// An empty or all-space query clears the display instead of showing every catalog.
				if (TextUtils.isEmpty(prefix)){
					ArrayList<SubscribtCatalogInfo> list =new ArrayList<SubscribtCatalogInfo>();
					result.values = list;
					result.count = list.size();
				}else{
					// This cast needs catalogs to be an ArrayList. Any other List type throws, and
					// the result stays empty.
					ArrayList<SubscribtCatalogInfo> origList = (ArrayList<SubscribtCatalogInfo>) catalogs;
					int count = origList.size();
	                ArrayList<SubscribtCatalogInfo> newValues = new ArrayList<SubscribtCatalogInfo>(count);
					for(int i = 0 ; i< count ;i++){
						SubscribtCatalogInfo catalog = origList.get(i);
						// Matches a case-insensitive substring anywhere in the title, not only at
						// the start. For example, "new" matches "Daily News".
						if(catalog.getTitle().toLowerCase().contains(prefix.toLowerCase())){
							newValues.add(catalog);
						}
					}
					result.values = newValues;
					result.count = newValues.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Replaces the display list with the filtered list, so the list shown is never the
			// source list.
			displayCatalogs = (ArrayList<SubscribtCatalogInfo>) results.values;  
	        // A match refreshes the rows. Zero matches invalidate the list instead.
	        if (results.count > 0) {  
	            notifyDataSetChanged();  
	        }  
	        else {  
	            notifyDataSetInvalidated();  
	        }
			
		}
		
	}
}
