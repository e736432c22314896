/*
 * Feeds a news ListView from a list of entries, adding one extra footer row that the fragment
 * fills with its load-more view. getItemViewType picks a row layout from each entry: weather
 * header, text only, up to two images, or three images. getView then inflates or recycles that
 * layout through a holder kept in the view's tag, colors it for day or night mode, and grays
 * titles whose URL is in the read-news preference. Drawing the row five from the end asks the
 * fragment to load more. The checkedFlags and colorIds lists are read in parallel to swap the time
 * label for channel tags.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.fragemnt.SubscribeNewsFragment;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.ui.widget.RefreshListview;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastDayPrefs;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.view.WeatherHeaderView;

import java.util.ArrayList;
import java.util.List;

public  class NewsAdapter extends  BaseAdapter{
	
	public static int TYPE_FOOTER = 0;
	public static int TYPE_ITEM = 1;
	/**
	 * Compared with fragment.loadState in getView; the next page is requested only while the
	 * fragment reports this idle value.
	 */
	private int STATE_IDLE = 0;
	private int STATE_NONE = -1;
	private int maxImageCount = 2;
	boolean isFlagged;
	private int lastPosition;
	/**
	 * Held by reference, not copied, so the adapter always reads the caller's current list;
	 * getCount and getItemViewType index straight into it.
	 */
	private List<NewsSearchInfo.NewsData> newsList;
	private MainActivity activity;
	private SubscribeNewsFragment fragment;
	private RefreshListview listView;
	private NewsTabPager listener;
	/**
	 * Parallel to colorIds: for each true entry at index i, an item row shows a channel tag styled
	 * with colorIds.get(i); while this list is empty the rows show a relative time instead.
	 */
	private List<Boolean> checkedFlags = new ArrayList<Boolean>();
	String channelId;
	private List<Integer> colorIds = new ArrayList<Integer>();
	public  NewsAdapter(List<NewsSearchInfo.NewsData> newsList, SubscribeNewsFragment fragment,
			MainActivity activity, RefreshListview listView, NewsTabPager listener, boolean isFlagged,String channelId) {
		super();
		this.newsList = newsList;
		this.fragment = fragment;
		this.activity = activity;
		this.listView = listView;
		this.listener = listener;
		this.isFlagged = isFlagged;
		this.channelId = channelId;
	}

	// Last row is the load-more footer; 6 is the weather header, 1/2/3 are text, single-image and three-image items
	@Override
	public int getItemViewType(int position) {
		// Only positions below the footer index reach newsList.get. Example with 10 entries:
		// getCount is 11, so position 10 gives 0. An entry with isbigpic -1 gives 1 even if it has
		// images, one with 2 images gives 2, and one with 4 images gives 3.
		return getCount() - 1 == position ? 0 : "weather_flag".equals(newsList
				.get(position).getType()) ? 6
				: newsList.get(position).getIsbigpic() != -1 &&  newsList
				.get(position).getImgList() !=null && newsList
				.get(position).getImgList().size() != 0 ? newsList
				.get(position).getImgList().size() < 3 ? 2 : 3 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest returned type, 6, because the ListView keeps one recycle pool
		// per type index; 4 and 5 are never returned, so their pools stay empty.
		return 7;
	}


	@Override
	public int getCount() {
		// An empty list yields 0 rows, so no footer appears until some news exists; with 20
		// entries there are 21 rows and index 20 is the footer.
		if (newsList.size() > 0) {
			return newsList.size() + 1;
		}
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		// The footer index equals newsList.size(), so it falls outside this range and getView
		// receives a null item for that row.
		if (position >= 0 && position < newsList.size()) {
			return newsList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds each row by the type from getItemViewType, reusing convertView and the holder stored
	 * in its tag. The tag cast relies on the ListView handing back only recycled views of the same
	 * type, which getViewTypeCount allows for; types 1 and 2 share NewsViewHolder and type 3 uses
	 * ImageGroupViewHolder.
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Starts the next page when the row five from the end is drawn, e.g. 20 items trigger at
		// position 15. This only fires while the fragment's loadState is STATE_IDLE (not after the
		// last page or a failed one) and only at that exact distance, so a fast scroll that skips
		// the row does not trigger it.
		if (newsList.size() - position == 5 && fragment.loadState == STATE_IDLE) {
			fragment.retryLoad();
		}
		if (Math.abs(position - lastPosition) > 8) {
			lastPosition = 0;
		}

		// Null for the footer position; the footer branch never reads item.
		NewsSearchInfo.NewsData item = (NewsSearchInfo.NewsData) getItem(position);
		NewsViewHolder holder1 = null;
		ImageGroupViewHolder holder = null;
		int type = getItemViewType(position);
		// The weather header is built once with the entry's title; a recycled header view is
		// returned as it is, so its title is not set again.
		if (type == 6) {
			if (convertView == null) {
				convertView = new WeatherHeaderView(activity,
						newsList.get(position).getTitle());
			}
		} else if (type == 1) {
			if (convertView == null) {
				// The text-only layout has no image lookup, so this holder's imageView stays null.
				convertView = AppUtil.inflateView(R.layout.layout_topnews_item_noimg);

				holder1 = new NewsViewHolder();
				holder1.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
				holder1.timeLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_time);
				holder1.titleView = ((TextView) convertView.findViewById(R.id.tv_topic));
				holder1.sourceView = ((TextView) convertView
						.findViewById(R.id.tv_source));
				holder1.timeView = ((TextView) convertView
						.findViewById(R.id.tv_time));
				holder1.divider = convertView.findViewById(R.id.line);
				convertView.setTag(holder1);
			} else {
				holder1 = (NewsViewHolder) convertView.getTag();
			}

			if (item != null) {
				// Background, source, time and divider colors are set on every bind in both
				// branches, so a recycled row fully follows a change of night mode.
				if (BaseApplication.nightModeEnabled) {
					holder1.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					holder1.sourceView.setTextColor(fragment.getResources().getColor(R.color.night_source));
					holder1.timeView.setTextColor(fragment.getResources().getColor(R.color.night_source));
					holder1.divider.setBackgroundResource(R.drawable.night_line_backgroud);
				} else {
					holder1.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
					holder1.sourceView.setTextColor(fragment.getResources().getColor(R.color.day_source));
					holder1.timeView.setTextColor(fragment.getResources().getColor(R.color.day_source));
					holder1.divider.setBackgroundResource(R.drawable.line_backgroud);
				}
				// Already-read news are shown in the "selected" color
				String newsIdsFromSp = EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache", "");
				// A substring match against the whole stored string, not an exact lookup of one
				// ID.
				if (newsIdsFromSp.contains((item.getUrl()))) {
					if (BaseApplication.nightModeEnabled) {
						holder1.titleView.setTextColor(fragment.getResources().getColor(R.color.item_selected_night));
					} else {
						holder1.titleView.setTextColor(fragment.getResources().getColor(R.color.item_selected));
					}
				} else {
					if (BaseApplication.nightModeEnabled) {
						holder1.titleView.setTextColor(fragment.getResources().getColor(R.color.night_tv_topic));
					} else {
						holder1.titleView.setTextColor(Color.BLACK);
					}
				}

				// Read on every bind so a changed size setting shows on the next redraw; 16 is the
				// default, applied in sp by setTextSize.
				int textSize = EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", 16);
				holder1.titleView.setTextSize(textSize);
				holder1.titleView.setText(item.getTitle());
				holder1.sourceView.setText(item.getSource());
				bindNewsItem(item);
				// Empty checkedFlags means the time label is shown. The first child of timeLayout
				// is reused when present, so rebinding a recycled row does not add another label.
				if (checkedFlags.size() == 0) {
					// getTs must hold a numeric string, since parseLong throws
					// NumberFormatException otherwise; the parsed value is turned into relative
					// text by formatRelativeTime.
					String time = AppUtil.formatRelativeTime(Long.parseLong(item.getTs()));
					TextView timeText;
					if(holder1.timeLayout.getChildCount()>0){
						timeText = (TextView) holder1.timeLayout.getChildAt(0);
					}else{
						timeText = new TextView(AppUtil.getAppContext());
						holder1.timeLayout.addView(timeText);
					}

					timeText.setTextSize(10);
					timeText.setText(time);
					timeText.setBackgroundColor(android.R.color.transparent);
					if (BaseApplication.nightModeEnabled) {
						timeText.setTextColor(fragment.getResources().getColor(R.color.night_source));
					} else {
						timeText.setTextColor(fragment.getResources().getColor(R.color.day_source));
					}

				} else {
					// Cleared first so a recycled row keeps no tags or time label from its
					// previous entry. One tag is then added per true flag, so colorIds needs at
					// least as many entries as checkedFlags.
					holder1.timeLayout.removeAllViews();

					for (int i = 0; i < checkedFlags.size(); i++) {
						if (checkedFlags.get(i)) {
                            holder1.timeView.setVisibility(View.GONE);
                            TextView channelText = new TextView(AppUtil.getAppContext());
                            channelText.setTextSize(8);
                            AppUtil.setChannelStyle(channelText,colorIds.get(i),BaseApplication.nightModeEnabled);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                            // A 3 px right margin separates adjacent channel tags.
                            params.setMargins(0,0,3,0);
                            holder1.timeLayout.addView(channelText,params);
                        }
					}
				}
				convertView.setVisibility(View.VISIBLE);
			}

		} else if (type == 2) {
			String src;
			if (convertView == null) {
				convertView = AppUtil.inflateView(R.layout.layout_topnews_item);
				holder1 = new NewsViewHolder();
				holder1.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
				holder1.timeLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_time);
				holder1.titleView = ((TextView) convertView.findViewById(R.id.tv_topic));
				holder1.sourceView = ((TextView) convertView
						.findViewById(R.id.tv_source));
				holder1.timeView = ((TextView) convertView
						.findViewById(R.id.tv_time));
				holder1.imageView = ((ImageView) convertView.findViewById(R.id.iv));
				holder1.divider = convertView.findViewById(R.id.line);
				convertView.setTag(holder1);
			} else {
				holder1 = (NewsViewHolder) convertView.getTag();
			}

			if (item != null) {

				// Type 2 guarantees a non-empty image list, so index 0 exists; only the first
				// image is shown even when there are two.
				src = item.getImgList().get(0).getSrc();
				if (BaseApplication.nightModeEnabled) {
					holder1.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					holder1.sourceView.setTextColor(fragment.getResources().getColor(R.color.night_source));
					holder1.timeView.setTextColor(fragment.getResources().getColor(R.color.night_source));
					holder1.divider.setBackgroundResource(R.drawable.night_line_backgroud);
					// Night mode dims the image to 70% opacity and uses a dark placeholder while
					// loading. Day mode sets full opacity again, since a recycled view keeps the
					// alpha from its previous bind.
					ViewHelper.setAlpha(holder1.imageView, 0.7f);
					ImageLoader.loadImageWithPlaceholder(activity, src, holder1.imageView, R.drawable.detail_backgroud_night);
				} else {
					holder1.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
					holder1.sourceView.setTextColor(fragment.getResources().getColor(R.color.day_source));
					holder1.timeView.setTextColor(fragment.getResources().getColor(R.color.day_source));
					holder1.divider.setBackgroundResource(R.drawable.line_backgroud);
					ViewHelper.setAlpha(holder1.imageView, 1f);
					ImageLoader.loadImageWithPlaceholder(activity, src, holder1.imageView, R.drawable.detail_backgroud);
				}
				String newsIdsFromSp = EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache", "");
				if (newsIdsFromSp.contains((item.getUrl()))) {
					if (BaseApplication.nightModeEnabled) {
						holder1.titleView.setTextColor(fragment.getResources().getColor(R.color.item_selected_night));
					} else {
						holder1.titleView.setTextColor(fragment.getResources().getColor(R.color.item_selected));
					}
				} else {
					if (BaseApplication.nightModeEnabled) {
						holder1.titleView.setTextColor(fragment.getResources().getColor(R.color.night_tv_topic));
					} else {
						holder1.titleView.setTextColor(Color.BLACK);
					}
				}

				int textSize = EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", 16);
				holder1.titleView.setTextSize(textSize);
				holder1.titleView.setText(item.getTitle());
				holder1.sourceView.setText(item.getSource());
				bindNewsItem(item);
				if (checkedFlags.size() == 0) {
					String time = AppUtil.formatRelativeTime(Long.parseLong(item.getTs()));
					TextView timeText;
					if(holder1.timeLayout.getChildCount()>0){
						timeText = (TextView) holder1.timeLayout.getChildAt(0);
					}else{
						timeText = new TextView(AppUtil.getAppContext());
						holder1.timeLayout.addView(timeText);
					}

					timeText.setTextSize(10);
					timeText.setText(time);
					timeText.setBackgroundColor(android.R.color.transparent);
					if (BaseApplication.nightModeEnabled) {
						timeText.setTextColor(fragment.getResources().getColor(R.color.night_source));
					} else {
						timeText.setTextColor(fragment.getResources().getColor(R.color.day_source));
					}

				} else {
					holder1.timeLayout.removeAllViews();

					for (int i = 0; i < checkedFlags.size(); i++) {
						if (checkedFlags.get(i)) {
							holder1.timeView.setVisibility(View.GONE);
							TextView channelText = new TextView(AppUtil.getAppContext());
							channelText.setTextSize(8);
							AppUtil.setChannelStyle(channelText,colorIds.get(i),BaseApplication.nightModeEnabled);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0,0,3,0);
							holder1.timeLayout.addView(channelText,params);
						}
					}
				}
				convertView.setVisibility(View.VISIBLE);
			}
		} else if (type == 0) {
			// The footer comes from the fragment each time and convertView is ignored, so the
			// fragment controls what the load-more row shows for the current load state.
			convertView = fragment.createLoadMoreView(position);
		} else if (type == 3) {
			if (convertView == null) {
				convertView = AppUtil.inflateView(R.layout.layout_topnews3_item);
				holder = new ImageGroupViewHolder();
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
				holder.titleView = ((TextView) convertView.findViewById(R.id.tv_topic));
				holder.sourceView = ((TextView) convertView
						.findViewById(R.id.tv_source));
				holder.timeView = ((TextView) convertView
						.findViewById(R.id.tv_time));
				holder.timeLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_time);
				holder.image1 = ((ImageView) convertView.findViewById(R.id.iv1));
				holder.image2 = ((ImageView) convertView.findViewById(R.id.iv2));
				holder.image3 = ((ImageView) convertView.findViewById(R.id.iv3));

				// Three images share the screen width minus 40dp, with a 4:3 aspect ratio
				float density = activity.getResources().getDisplayMetrics().density;
				// Example: a 1080 px wide screen at density 3 subtracts 120 px, leaving 960, so
				// each image is 320 by 240 px. These sizes are set only when the layout is
				// inflated, and recycled rows keep them.
				int width = activity.getWindowManager().getDefaultDisplay().getWidth();
				int height = activity.getWindowManager().getDefaultDisplay().getHeight();
				android.view.ViewGroup.LayoutParams params1 = holder.image1.getLayoutParams();
				params1.width = (width - (int) (40 * density)) / 3;
				params1.height = (width - (int) (40 * density)) / 4;
				holder.image1.setLayoutParams(params1);
				android.view.ViewGroup.LayoutParams params2 = holder.image2.getLayoutParams();
				params2.width = (width - (int) (40 * density)) / 3;
				params2.height = (width - (int) (40 * density)) / 4;
				holder.image2.setLayoutParams(params2);
				android.view.ViewGroup.LayoutParams params3 = holder.image3.getLayoutParams();
				params3.width = (width - (int) (40 * density)) / 3;
				params3.height = (width - (int) (40 * density)) / 4;
				holder.image3.setLayoutParams(params3);
				holder.divider = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ImageGroupViewHolder) convertView.getTag();
			}

			if (BaseApplication.nightModeEnabled) {
				holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
				holder.sourceView.setTextColor(fragment.getResources().getColor(R.color.night_source));
				holder.timeView.setTextColor(fragment.getResources().getColor(R.color.night_source));
				holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
			} else {
				holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
				holder.sourceView.setTextColor(fragment.getResources().getColor(R.color.day_source));
				holder.timeView.setTextColor(fragment.getResources().getColor(R.color.day_source));
				holder.divider.setBackgroundResource(R.drawable.line_backgroud);
			}
			String newsIdsFromSp = EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache", "");
			if (newsIdsFromSp.contains((item.getUrl()))) {
				if (BaseApplication.nightModeEnabled) {
					holder.titleView.setTextColor(fragment.getResources().getColor(R.color.item_selected_night));
				} else {
					holder.titleView.setTextColor(fragment.getResources().getColor(R.color.item_selected));
				}
			} else {
				if (BaseApplication.nightModeEnabled) {
					holder.titleView.setTextColor(fragment.getResources().getColor(R.color.night_tv_topic));
				} else {
					holder.titleView.setTextColor(Color.BLACK);
				}
			}

			holder.image1.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.VISIBLE);
			holder.image3.setVisibility(View.VISIBLE);
			if (item != null) {
				int textSize = EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", 16);
				holder.titleView.setTextSize(textSize);
				holder.titleView.setText(item.getTitle());
				holder.sourceView.setText(item.getSource());
				bindNewsItem(item);

				if (checkedFlags.size() == 0) {
					String time = AppUtil.formatRelativeTime(Long.parseLong(item.getTs()));
					TextView timeText;
					if(holder.timeLayout.getChildCount()>0){
						timeText = (TextView) holder.timeLayout.getChildAt(0);
					}else{
						timeText = new TextView(AppUtil.getAppContext());
						holder.timeLayout.addView(timeText);
					}

					timeText.setTextSize(10);
					timeText.setText(time);
					timeText.setBackgroundColor(android.R.color.transparent);
					if (BaseApplication.nightModeEnabled) {
						timeText.setTextColor(fragment.getResources().getColor(R.color.night_source));
					} else {
						timeText.setTextColor(fragment.getResources().getColor(R.color.day_source));
					}

				} else {
					holder.timeLayout.removeAllViews();

					for (int i = 0; i < checkedFlags.size(); i++) {
						if (checkedFlags.get(i)) {
							holder.timeView.setVisibility(View.GONE);
							TextView channelText = new TextView(AppUtil.getAppContext());
							channelText.setTextSize(8);
							AppUtil.setChannelStyle(channelText,colorIds.get(i),BaseApplication.nightModeEnabled);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0,0,3,0);
							holder.timeLayout.addView(channelText,params);
						}
					}
				}

				// Type 3 rows always have at least three images, so this holds for them; entries
				// with more than three show only the first three.
				if (item.getImgList().size() >= 3) {
					if (BaseApplication.nightModeEnabled) {
						ViewHelper.setAlpha(holder.image1, 0.7f);
						ViewHelper.setAlpha(holder.image2, 0.7f);
						ViewHelper.setAlpha(holder.image3, 0.7f);
						ImageLoader.loadImageWithPlaceholder(activity, item.getImgList().get(0).getSrc(), holder.image1, R.drawable.detail_backgroud_night);
						ImageLoader.loadImageWithPlaceholder(activity, item.getImgList().get(1).getSrc(), holder.image2, R.drawable.detail_backgroud_night);
						ImageLoader.loadImageWithPlaceholder(activity, item.getImgList().get(2).getSrc(), holder.image3, R.drawable.detail_backgroud_night);

					} else {
						ViewHelper.setAlpha(holder.image1, 1f);
						ViewHelper.setAlpha(holder.image2, 1f);
						ViewHelper.setAlpha(holder.image3, 1f);
						ImageLoader.loadImageWithPlaceholder(activity, item.getImgList().get(0).getSrc(), holder.image1, R.drawable.detail_backgroud);
						ImageLoader.loadImageWithPlaceholder(activity, item.getImgList().get(1).getSrc(), holder.image2, R.drawable.detail_backgroud);
						ImageLoader.loadImageWithPlaceholder(activity, item.getImgList().get(2).getSrc(), holder.image3, R.drawable.detail_backgroud);
					}

				}
				convertView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}


	/**
	 * Empty hook called for each text or image row after its title and source are set; a subclass
	 * can override it to bind extra data per entry.
	 */
	public void bindNewsItem(NewsSearchInfo.NewsData item) {

	}


	/**
	 * Holder for three-image rows; filled once on inflate and kept in the row's tag so rebinding
	 * skips findViewById.
	 */
	class ImageGroupViewHolder {
		public LinearLayout timeLayout;
		public View divider;
		public LinearLayout itemLayout;
		public TextView titleView;
		public TextView sourceView;
		public TextView timeView;
		public ImageView image1;
		public ImageView image2;
		public ImageView image3;

	}

	/**
	 * Holder shared by text-only (type 1) and up-to-two-image (type 2) rows; imageView is set only
	 * for type 2.
	 */
	class NewsViewHolder {
		public LinearLayout timeLayout;
		public LinearLayout itemLayout;
		public View divider;
		public TextView titleView;
		public TextView sourceView;
		public TextView timeView;
		public ImageView imageView;

	}
}
