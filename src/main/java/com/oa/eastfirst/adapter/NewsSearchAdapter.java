/*
 * Backs a list of news search results, or one channel's news, with six row kinds: a trailing
 * load-more row, a channel subscribe header, a row of split-word chips, and text-only,
 * single-image and three-image news rows. getItemViewType picks the kind from the position and
 * from each NewsData's URL, split words and image list. getView then inflates or recycles the
 * matching layout, highlights the search's split words in titles, and applies night or day colors
 * from BaseApplication.nightModeEnabled. Paging runs through hasMore and loadFailed: binding the
 * trailing row calls LoadMoreListener.loadMore, and the caller hands the next page back through
 * appendNewsData. The subscribe header, subscribe and unsubscribe edit the caller's subscribedList
 * and unsubscribedList in place.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.NewsSearchInfo.NewsData;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.ui.widget.CircularImage;
import com.oa.eastfirst.ui.widget.horizontalListView.HListView;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.helper.CatalogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsSearchAdapter extends BaseAdapter {

	/**
	 * This is the same list object that searchInfo.getNewsList() returns, and appendNewsData adds
	 * pages to it. It stays null when the constructor gets a null searchInfo, so getCount is 0,
	 * and appendNewsData needs it to be non-null before data arrives.
	 */
	List<NewsData> newsList;
	NewsSearchInfo searchInfo;
	Context context;
	/**
	 * True when the last batch held at least 20 items, which is taken to mean another page may
	 * exist. It is read whenever the trailing row is bound.
	 */
	boolean hasMore = false;
	/**
	 * Set when appendNewsData receives a null or empty batch. It turns the trailing row into an
	 * error message with a tap-to-retry action.
	 */
	boolean loadFailed = false;
	LoadMoreListener loadMoreListener;
	OnKeywordSearchListener keywordSearchListener;
	/**
	 * Starts at 1 and becomes 2 only when the constructor is passed 2; any other argument leaves
	 * it at 1. Style 2 uses the bottom header layout and turns off title highlighting.
	 */
	int listStyle = 1;
	/**
	 * Keywords that highlightAll marks in every news title. This is null when the adapter is built
	 * without searchInfo.
	 */
	List<String>  splitWords ;
	ArrayList<TitleInfo> subscribedList;//已订阅列表
	ArrayList<TitleInfo> unsubscribedList;//未订阅列表
	/**
	 * Set to true while binding the header when its title is found in subscribedList, and cleared
	 * by unsubscribe.
	 */
	boolean subscribed = false;
	/**
	 * Copied from the header item's type each time the header row is bound, then used by subscribe
	 * as the new TitleInfo's channel type.
	 */
	String channelType = "";
	/**
	 * Chooses the "type" extra sent to the detail screen (2 gives "subscribe") and the statistics
	 * code reported by unsubscribe (3, 1 or anything else).
	 */
	int sourceType;
	/**
	 * @param subscribedList 已订阅列表
	 * @param unsubscribedList 未订阅列表
	 */
	public NewsSearchAdapter(Context context, NewsSearchInfo searchInfo,int soucetype,int listStyle,ArrayList<TitleInfo> subscribedList,ArrayList<TitleInfo> unsubscribedList) {
		this.sourceType = soucetype;
		this.context = context;
		this.subscribedList = subscribedList;
		this.unsubscribedList = unsubscribedList;
		if(listStyle==2){
			this.listStyle = 2;;
		}
		if (searchInfo != null) {
			this.searchInfo = searchInfo;
			newsList = searchInfo.getNewsList();
			// A first page of 20 or more results suggests more may follow. A shorter first page
			// leaves hasMore false, so the trailing row shows the no-more text and never asks for
			// a page.
			if (newsList.size() >= 20) {
				hasMore = true;
			}
			splitWords = searchInfo.getSplitWordList();
		}
	}

	/**
	 * A null or empty batch counts as a failed load: hasMore is left as it was and loadFailed
	 * turns the trailing row into a retry. Otherwise the batch is appended and hasMore is
	 * recomputed from this batch alone, e.g. a batch of 20 gives true and a batch of 7 gives
	 * false. Both paths refresh the list.
	 */
	public void appendNewsData(List<NewsSearchInfo.NewsData> newsList) {
		//加载刷新请求的新闻列表
		if (newsList == null || newsList.size() == 0) {
			loadFailed = true;
			notifyDataSetChanged();
		} else {
			loadFailed = false;
			if (newsList.size() >= 20) {
				hasMore = true;
			} else {
				hasMore = false;
			}
			this.newsList.addAll(newsList);
			notifyDataSetChanged();
		}
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	public void setOnKeywordSearchListener(OnKeywordSearchListener keywordSearchListener) {
		this.keywordSearchListener = keywordSearchListener;
	}

	/**
	 * Types are checked in a fixed order. The last slot is always 0 because getCount adds one slot
	 * after the data. Position 0 with an empty URL is the header (4), and position 1 with
	 * non-empty split words is the chip row (5). Every other row is typed by its images: isbigpic
	 * -1 or no images gives 1, one or two images give 2, and three or more give 3. Example: 21
	 * items give getCount 22, so position 21 is type 0, and a position-1 item without split words
	 * falls through to the image checks.
	 */
	@Override
	public int getItemViewType(int position) {
		// 0 为加载更多子项,1为noimg,2为小图,3为三图,4为订阅头部项，5为高亮部分栏目
		if (getCount() - 1 == position) {
			return 0;
		} else if(position == 0 && TextUtils.isEmpty(newsList.get(position).getUrl())){
			return 4;
		} else if(position == 1){
			 List<String> sp =  newsList.get(position).getSplitWords();
			 if(sp!=null&&sp.size()>0){
				 return 5;
			 }
		}
		if (newsList.get(position).getIsbigpic() == -1
				|| newsList.get(position).getImgList() == null
				|| newsList.get(position).getImgList().size() == 0) {
			return 1;
		} else if (newsList.get(position).getImgList().size() < 3) {
			return 2;
		} else {
			return 3;
		}
	}

	/**
	 * The count must exceed the largest type, 5. listStyle is only ever 1 or 2 here, so this
	 * returns 6.
	 */
	@Override
	public int getViewTypeCount() {
			return listStyle==0 ? 4 : 6;
	}

	/**
	 * A non-empty list gets one extra slot for the trailing row, e.g. 20 items give 21. An empty
	 * list gives 0, so no trailing row appears at all.
	 */
	@Override
	public int getCount() {
		int dataSize ;
		if(newsList==null){
			dataSize = 0;
		}
		else if(newsList.size()>0){
			dataSize = newsList.size() + 1;
		}else{
			Log.e("tag", "dataSize====>"+newsList.size());
			dataSize = newsList.size();
		}
		return dataSize;
	}

	/**
	 * The trailing slot (index equal to the list size) and any other out-of-range index return
	 * null instead of throwing.
	 */
	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < newsList.size()) {
			return newsList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Views of the trailing row, kept as the row's tag so a recycled row skips findViewById.
	 */
	public class LoadMoreHolder {
		public View loadMoreLayout;
		public TextView errorText;
	}
    
	/**
	 * 高亮显示所有关键字
	 **/

	public String highlightAll(String source, List<String> keys) {
		Log.e("tag", "source==>"+source);
		if(listStyle!=2){
			for(int i=0;i<keys.size();i++)
			{
				source = highlight(source,keys.get(i));
			}
		}
		return source;
	}

	/**
	 * Pattern.quote makes the key match as literal text, and (?i) makes the match
	 * case-insensitive. Each match keeps its original casing inside the font tag. Example: source
	 * "Apple news" with key "apple" gives "<font color=red>Apple</font> news" in day mode.
	 * quoteReplacement keeps any $ or \ in the matched text literal. source is reassigned only
	 * after the whole pass, so any exception returns the text unchanged.
	 */
	public String highlight(String source, String key) {
		String patternStr= "";
		String replaceStr = "";
		Pattern p;
		Matcher m ;
		StringBuffer sb;
		try {
			// 关键字按原文匹配，不作为正则表达式
			patternStr = "(?i)"+Pattern.quote(key);

			sb = new StringBuffer();
			p = Pattern.compile(patternStr);
			m = p.matcher(source);
			while (m.find()){
				if(BaseApplication.nightModeEnabled){
					replaceStr = "<font color=" + "#55A9EA" + ">" +  m.group() + "</font>";
					m.appendReplacement(sb, Matcher.quoteReplacement(replaceStr));
				}else{
					replaceStr = "<font color=" + "red" + ">" +  m.group() + "</font>";
					m.appendReplacement(sb, Matcher.quoteReplacement(replaceStr));
				}
			}
			m.appendTail(sb);
			source = sb.toString();
			Log.i("Utils", source);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return source;
	}

	/**
	 * The trailing row and the three news layouts reuse convertView, which the list recycles only
	 * between rows of the same type. The header and chip rows are inflated fresh on every bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		int type = getItemViewType(position);
		if (type == 0) {
			// 处理加载更多项
			if (view == null) {
				view = AppUtil.inflateView(R.layout.load_more);
				LoadMoreHolder holder = new LoadMoreHolder();
				holder.loadMoreLayout = view.findViewById(R.id.ll_load_more);
				holder.errorText = (TextView) view
						.findViewById(R.id.load_more_error_tv);
				view.setTag(holder);
			}
			LoadMoreHolder holder = (LoadMoreHolder) view.getTag();
			if(BaseApplication.nightModeEnabled){
				view.setBackgroundResource(R.color.bg_news_night);
				holder.errorText.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			}else{
				view.setBackgroundResource(R.color.bg_news_day);
				holder.errorText.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
			}
			// After a failed load the row becomes clickable, and LoadMoreClickListener retries the
			// request.
			if (loadFailed) {
				holder.loadMoreLayout.setVisibility(View.GONE);
				holder.errorText.setVisibility(View.VISIBLE);
				holder.errorText.setText("数据加载失败");
				view.setClickable(true);
				view.setEnabled(true);
				view.setOnClickListener(new LoadMoreClickListener(holder));
			} else {
				// Binding this row while hasMore is true is what triggers the next page request,
				// so loadMore runs on every such bind. loadMoreListener must be set before the
				// list is shown.
				if (hasMore) {
					holder.loadMoreLayout.setVisibility(View.VISIBLE);
					holder.errorText.setVisibility(View.GONE);
					loadMoreListener.loadMore();
				} else {
					holder.loadMoreLayout.setVisibility(View.GONE);
					holder.errorText.setVisibility(View.VISIBLE);
					holder.errorText.setText("没有更多数据");
				}
				// Disabled in the normal states so that a retry listener left from an earlier
				// failure does not fire.
				view.setClickable(false);
				view.setEnabled(false);
			}
		} else {
			// For types 1 to 5 the position lies inside the list, so getItem returns the news item
			// and not null.
			NewsData newsData = (NewsData) getItem(position);
			if (type == 4) {
				if (listStyle==2){
					view = AppUtil.inflateView(R.layout.item_subscribe_bottom_head);
					CircularImage img = (CircularImage) view.findViewById(R.id.img_head);
					TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
					String title = newsData.getTitle() ;
					txtTitle.setText(title);
					if(BaseApplication.nightModeEnabled){
						ViewHelper.setAlpha(img, 0.7f);
					}else{
						ViewHelper.setAlpha(img, 1.0f);
					}
					// The header image comes from the first entry of the item's image list, so
					// style 2 needs that list to be non-empty.
					String imgUrl = newsData.getImgList().get(0).getSrc();
					ImageLoader.loadImageWithPlaceholder(context, imgUrl, img, R.drawable.detail_backgroud_night);
				}else {
					view = AppUtil.inflateView(R.layout.item_subscribe_head);
					View bg =  view.findViewById(R.id.rl_subscribe_head);
					TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
					TextView txtSubscribe = (TextView) view.findViewById(R.id.btn_subscribe);
					String title = newsData.getTitle() ;
					txtTitle.setText(title);
					channelType = newsData.getType();//记录频道类型
					String tag = newsData.getTitle();
					if (BaseApplication.nightModeEnabled) {
						ViewHelper.setAlpha(bg, 0.7f);
					} else {
						ViewHelper.setAlpha(bg, 1.0f);
					}
					// The item after the header supplies the timestamp. It is parsed as a long and
					// compared with System.currentTimeMillis, so it is treated as milliseconds.
					// Without that item ts is 0, and the age check below hides the button.
					NewsData item1 = (NewsSearchInfo.NewsData) getItem(1);
					long ts = item1 != null ? Long.parseLong(item1.getTs()) : 0;
					String dateString = AppUtil.formatRelativeTime(ts);
					//如果新闻条数小于20条或者是三天前的，隐藏"订阅"按钮
					if(getCount()-1<20||"三天前".equals(dateString)){
						txtSubscribe.setVisibility(View.GONE);
					}
					long newsupdatetime = ts;
					long cur = System.currentTimeMillis();
					// 3*24*3600*1000 is 259,200,000 ms and fits in an int. Example: a timestamp
					// four days old exceeds it, so the button is hidden.
					if(cur-newsupdatetime > 3*24*3600*1000)
					{
						txtSubscribe.setVisibility(View.GONE);
					}
					// Channels are matched by name against the header title. A match switches the
					// button into its cancel state.
					for(int i=0;subscribedList!=null&&i<subscribedList.size();i++){
						if(subscribedList.get(i).getName().equals(tag)){
							subscribed = true;
							txtSubscribe.setText("取消");
							break;
						}
					}
					txtSubscribe.setOnClickListener(new SearchSubscribeClickListener(this, tag, txtSubscribe, newsData));
				}
			}
			// The chip row gets a new HorizontalSplitWordAdapter on every bind, built from the
			// item's split words.
			if(type==5){
				//高亮部分栏目
				view = AppUtil.inflateView(R.layout.item_subscribt_splitwords);
				HListView hListView = (HListView) view.findViewById(R.id.hListView);
				HorizontalSplitWordAdapter adapter = new HorizontalSplitWordAdapter(newsData.getSplitWords());
				hListView.setAdapter(adapter);
				if(BaseApplication.nightModeEnabled){
					hListView.setBackgroundResource(R.color.sub_catagory_night);
				}else{
					hListView.setBackgroundResource(R.color.sub_hlist_day);
				}
			}else if (type == 1) {
				// noimg布局
				TopnewsHolder holder = null;
				if (view == null) {
					view = AppUtil.inflateView(R.layout.layout_topnews_item_noimg);
					holder = new TopnewsHolder();
					holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
					holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
					holder.topicText = (TextView) view.findViewById(R.id.tv_topic);
					holder.sourceText = (TextView) view.findViewById(R.id.tv_source);
					holder.timeText = (TextView) view.findViewById(R.id.tv_time);
					holder.divider = view.findViewById(R.id.line);
					view.setTag(holder);
				} else {
					holder = (TopnewsHolder) view.getTag();
				}
				if (BaseApplication.nightModeEnabled) {
					holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					holder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
					holder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
					holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
					holder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
					holder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
					holder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
					holder.divider.setBackgroundResource(R.drawable.line_backgroud);
					holder.topicText.setTextColor(Color.BLACK);
				}
				// Title size comes from the saved "text_size" preference, with 17 as the default
				// for the text-only and single-image rows.
				int fontSize = EastNewsPrefs.getInt(AppUtil.getAppContext(),"text_size", 17);
				holder.topicText.setTextSize(fontSize);
				holder.topicText.setText(Html.fromHtml(highlightAll(newsData.getTitle(), splitWords)));
				holder.sourceText.setText(newsData.getSource());
				TextView tv = null;
				// The time TextView is created once inside timeLayout and reused on later binds,
				// so recycling never piles up extra children.
				if (holder.timeLayout.getChildCount() > 0) {
					tv = (TextView) holder.timeLayout.getChildAt(0);
				} else {
					tv = new TextView(AppUtil.getAppContext());
					holder.timeLayout.addView(tv);
				}
				tv.setTextSize(13);
				tv.setText(newsData.getDate());
				tv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				if (BaseApplication.nightModeEnabled) {
					tv.setTextColor(context.getResources().getColor(R.color.night_source));
				} else {
					tv.setTextColor(context.getResources().getColor(R.color.day_source));
				}
				view.setVisibility(View.VISIBLE);
				// A new listener is attached on every bind, so a recycled row opens the item at
				// its current position.
				view.setOnClickListener(new NewsItemClickListener(position));
			} else if (type == 2) {
				// 小图布局
				TopnewsHolder holder = null;
				if (view == null) {
					view = AppUtil.inflateView(R.layout.layout_topnews_item);
					holder = new TopnewsHolder();
					holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item1);
					holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
					holder.topicText = (TextView) view.findViewById(R.id.tv_topic);
					holder.sourceText = (TextView) view.findViewById(R.id.tv_source);
					holder.timeText = (TextView) view.findViewById(R.id.tv_time);
					holder.image = (ImageView) view.findViewById(R.id.iv);
					holder.divider = view.findViewById(R.id.line);
					view.setTag(holder);
				} else {
					holder = (TopnewsHolder) view.getTag();
				}
				if (BaseApplication.nightModeEnabled) {
					holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					holder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
					holder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
					holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
					holder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
					holder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
					holder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
					holder.divider.setBackgroundResource(R.drawable.line_backgroud);
					holder.topicText.setTextColor(Color.BLACK);
				}
	
				int fontSize = EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size",17);
				holder.topicText.setTextSize(fontSize);
				holder.topicText.setText(Html.fromHtml(highlightAll(newsData.getTitle(), splitWords)));
				holder.sourceText.setText(newsData.getSource());
				TextView tv = null;
				if (holder.timeLayout.getChildCount() > 0) {
					tv = (TextView) holder.timeLayout.getChildAt(0);
				} else {
					tv = new TextView(AppUtil.getAppContext());
					holder.timeLayout.addView(tv);
				}
				tv.setTextSize(13);
				tv.setText(newsData.getDate());
				tv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
				if (BaseApplication.nightModeEnabled) {
					tv.setTextColor(context.getResources().getColor(R.color.night_source));
				} else {
					tv.setTextColor(context.getResources().getColor(R.color.day_source));
				}
				String imgUrl = newsData.getImgList().get(0).getSrc();
				// The tag under R.id.iv stores the URL last requested for this view. Rebinding the
				// same URL skips the reload, while a recycled view that shows a new URL loads it
				// again.
				if (!imgUrl.equals(holder.image.getTag(R.id.iv))) {
					holder.image.setTag(R.id.iv, imgUrl);
					if (BaseApplication.nightModeEnabled) {
						ViewHelper.setAlpha(holder.image, 0.7f);
						ImageLoader.loadImageWithPlaceholder(context, imgUrl, holder.image, R.drawable.detail_backgroud_night);
					} else {
						ViewHelper.setAlpha(holder.image, 1.0f);
						ImageLoader.loadImageWithPlaceholder(context, imgUrl, holder.image, R.drawable.detail_backgroud);
					}
				}
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new NewsItemClickListener(position));
			} else if (type == 3) {
				// 三图布局
				Topnews3Holder holder = null;
				if (view == null) {
					view = AppUtil.inflateView(R.layout.layout_topnews3_item);
					holder = new Topnews3Holder();
					holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
					holder.topicText = (TextView) view.findViewById(R.id.tv_topic);
					holder.sourceText = (TextView) view.findViewById(R.id.tv_source);
					holder.timeText = (TextView) view.findViewById(R.id.tv_time);
					holder.timeLayout = (LinearLayout) view.findViewById(R.id.ll_time);
					holder.image1 = (ImageView) view.findViewById(R.id.iv1);
					holder.image2 = (ImageView) view.findViewById(R.id.iv2);
					holder.image3 = (ImageView) view.findViewById(R.id.iv3);
					// Sizes are set only when the layout is inflated, and the cast requires
					// context to be an Activity. 42dp is taken from the screen width, and each
					// image gets a third of the rest, with height three quarters of width.
					// Example: a width of 1080 px at density 3 leaves 954, giving 318 by 238 px.
					float scaledDensity = context.getResources().getDisplayMetrics().density;
					int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
					int height = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight();
					ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
					params.width = (width - (int) (42 * scaledDensity)) / 3;
					params.height = (width - (int) (42 * scaledDensity)) / 4;
					holder.image1.setLayoutParams(params);
					params = holder.image2.getLayoutParams();
					params.width = (width - (int) (42 * scaledDensity)) / 3;
					params.height = (width - (int) (42 * scaledDensity)) / 4;
					holder.image2.setLayoutParams(params);
					params = holder.image3.getLayoutParams();
					params.width = (width - (int) (42 * scaledDensity)) / 3;
					params.height = (width - (int) (42 * scaledDensity)) / 4;
					holder.image3.setLayoutParams(params);
					holder.divider = view.findViewById(R.id.line);
					view.setTag(holder);
				} else {
					holder = (Topnews3Holder) view.getTag();
				}
				if (BaseApplication.nightModeEnabled) {
					holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
					holder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
					holder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
					holder.divider.setBackgroundResource(R.drawable.night_line_backgroud);
				} else {
					holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
					holder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
					holder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
					holder.divider.setBackgroundResource(R.drawable.line_backgroud);
				}
				if (BaseApplication.nightModeEnabled) {
					holder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
				} else {
					holder.topicText.setTextColor(Color.BLACK);
				}
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.VISIBLE);
				if (newsData != null) {
					// The three-image row defaults to a title size of 16, one less than the other
					// news rows.
					int fontSize = EastNewsPrefs.getInt(AppUtil
							.getAppContext(),
							"text_size", 16);
					holder.topicText.setTextSize(fontSize);
					holder.topicText.setText(Html.fromHtml(highlightAll(newsData.getTitle(), splitWords)));
					holder.sourceText.setText(newsData.getSource());
					TextView tv = null;
					if (holder.timeLayout.getChildCount() > 0) {
						tv = (TextView) holder.timeLayout.getChildAt(0);
					} else {
						tv = new TextView(AppUtil.getAppContext());
						holder.timeLayout.addView(tv);
					}
					tv.setTextSize(13);
					tv.setText(newsData.getDate());
					tv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
					if (BaseApplication.nightModeEnabled) {
						tv.setTextColor(context.getResources().getColor(R.color.night_source));
					} else {
						tv.setTextColor(context.getResources().getColor(R.color.day_source));
					}
					// Type 3 already implies at least three images. Each of the three views then
					// reloads only when its tag shows a different URL.
					if (newsData.getImgList().size() >= 3) {
						String imgUrl = newsData.getImgList().get(0).getSrc();
						if (!imgUrl.equals(holder.image1.getTag(R.id.iv1))) {
							holder.image1.setTag(R.id.iv1, imgUrl);
							if (BaseApplication.nightModeEnabled) {
								ViewHelper.setAlpha(holder.image1, 0.7f);
								ImageLoader.loadImageWithPlaceholder(context, imgUrl,holder.image1, R.drawable.detail_backgroud_night);
							} else {
								ViewHelper.setAlpha(holder.image1, 1.0f);
								ImageLoader.loadImageWithPlaceholder(context, imgUrl, holder.image1, R.drawable.detail_backgroud);
							}
						}
						imgUrl = newsData.getImgList().get(1).getSrc();
						if (!imgUrl.equals(holder.image2.getTag(R.id.iv2))) {
							holder.image2.setTag(R.id.iv2, imgUrl);
							if (BaseApplication.nightModeEnabled) {
								ViewHelper.setAlpha(holder.image2, 0.7f);
								ImageLoader.loadImageWithPlaceholder(context, imgUrl, holder.image2, R.drawable.detail_backgroud_night);
							} else {
								ViewHelper.setAlpha(holder.image2, 1.0f);
								ImageLoader.loadImageWithPlaceholder(context, imgUrl, holder.image2, R.drawable.detail_backgroud);
							}
						}
						imgUrl = newsData.getImgList().get(2).getSrc();
						if (!imgUrl.equals(holder.image3.getTag(R.id.iv3))) {
							holder.image3.setTag(R.id.iv3, imgUrl);
							if (BaseApplication.nightModeEnabled) {
								ViewHelper.setAlpha(holder.image3, 0.7f);
								ImageLoader.loadImageWithPlaceholder(context,imgUrl, holder.image3, R.drawable.detail_backgroud_night);
							} else {
								ViewHelper.setAlpha(holder.image3, 1.0f);
								ImageLoader.loadImageWithPlaceholder(context,imgUrl, holder.image3, R.drawable.detail_backgroud);
							}
						}
					}
	
					view.setVisibility(View.VISIBLE);
					view.setOnClickListener(new NewsItemClickListener(position));
				}
			}
		}
		return view;
	}

	/**
	 * Cached views of a three-image row. The image sizes are fixed when the row is inflated.
	 */
	class Topnews3Holder {
		public LinearLayout itemLayout;
		/**
		 * 标题
		 */
		public TextView topicText;
		/**
		 * 来源
		 */
		public TextView sourceText;
		/**
		 * 时间
		 */
		public TextView timeText;
		/**
		 * 存放时间的容器
		 */
		public LinearLayout timeLayout;
		public ImageView image1;

		public ImageView image2;

		public ImageView image3;
		/**
		 * 分割线
		 */
		public View divider;
	}

	/**
	 * Used by both the text-only and single-image rows. image stays null for text-only rows.
	 */
	class TopnewsHolder {
		public LinearLayout itemLayout;
		public LinearLayout timeLayout;
		public TextView topicText;
		/**
		 * 分割线
		 */
		public View divider;
		/**
		 * 来源
		 */
		public TextView sourceText;
		/**
		 * 时间
		 */
		public TextView timeText;
		/**
		 * 一张图片
		 */
		public ImageView image;
	}

	/**
	 * The position is captured at bind time, and the item is looked up through getItem only when
	 * the row is clicked.
	 */
	class NewsItemClickListener implements View.OnClickListener {

		int position;

		public NewsItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(AppUtil.getAppContext(),NewsDetailActivity.class);
			NewsData newsData = (NewsData) getItem(position);
			List<Image> imgList = newsData.getImgList();
			// Each image is copied into a new Image with the same width, height and src.
			List<Image> topNewsImgList = new ArrayList<>();
			for (int i = 0; imgList != null && i < imgList.size(); i++) {
				Image image = imgList.get(i);
				Image topNewsImg = new Image(image.getImgwidth(),
						image.getImgheight(), image.getSrc());
				topNewsImgList.add(topNewsImg);
			}

			// Built from the item's date, images, source, title and URL, with "search" as its
			// label.
			TopNewsInfo topNewsInfo = new TopNewsInfo(newsData.getDate(), 0,
					topNewsImgList, topNewsImgList, topNewsImgList
							.size(), "", newsData.getSource(), "",
					newsData.getTitle(), "search", newsData.getUrl(), 0, 0, 0,
					0, "-1");

			// idx is the adapter position as a string. imageurl is the first image's src, or empty
			// when the item has no images.
			Bundle map = new Bundle();
			map.putString("ver", DeviceUtil.getVersionName(context));
			map.putString("idx", position + "");
			map.putString("imei",BaseApplication.appVersion);
			map.putString("url", newsData.getUrl());
			map.putString("topic", newsData.getTitle());
			map.putString("date",newsData.getTitle());
			
			if (sourceType ==2) {
				map.putString("type", "subscribe");
			} else {
				map.putString("type", "search");
			}
			map.putString("imageurl",topNewsImgList.isEmpty() ? "" : topNewsImgList.get(0).getSrc());
			
			
			intent.putExtra("topnewsinfo", map);
			// Runs in this order: the activity stack is cleared, the TopNewsInfo is stored through
			// FavoritesDao, and then the detail screen starts.
			ActivityStack.clear();
			FavoritesDao.getInstance(context).setTopNews(topNewsInfo);
			context.startActivity(intent);
		}
	}

	/**
	 * Retry handler for a failed load. It shows the spinner and requests the page again.
	 * loadFailed stays true until the next appendNewsData call changes it.
	 */
	class LoadMoreClickListener implements View.OnClickListener {
		LoadMoreHolder holder;

		public LoadMoreClickListener(LoadMoreHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			holder.loadMoreLayout.setVisibility(View.VISIBLE);
			holder.errorText.setVisibility(View.GONE);
			loadMoreListener.loadMore();
		}
	}

	/**
	 * Called when the trailing row needs the next page. The implementation should answer through
	 * appendNewsData.
	 */
	public interface LoadMoreListener {
		void loadMore();
	}

	/**
	 * Callback for a split word, stored by setOnKeywordSearchListener.
	 */
	public interface OnKeywordSearchListener {
		void keywordSearch(String splitword);
	}

	/**
	 * Looks up the channel by tag. A match of column type 0 goes back to the front of
	 * unsubscribedList, and any other match is simply dropped. The toast and removal happen only
	 * when the tag is found. The button reset, the catalog removal and the statistics report
	 * always run, with the report code chosen by sourceType.
	 */
	protected void unsubscribe(String tag , TextView view) {

		subscribed = false;
		int cancelIndex =AppUtil.indexOfChannel(subscribedList, tag);
		if(cancelIndex!=-1){
			TitleInfo cancelInfo = subscribedList.get(cancelIndex);
			if(cancelInfo.getColumntype()==0){
				unsubscribedList.add(0,cancelInfo);
			}
			AppUtil.showShortToast("取消订阅");
			subscribedList.remove(cancelIndex);
		}
		
		view.setText("订阅");
		CatalogBuilder.getInstance().removeSubscribe(context, ValidationUtils.toPinyin(tag));
		if(sourceType ==3){
			StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl,StatReporter.Failure,tag,0,"");
		}else if(sourceType ==1){
			StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl,1,tag,0,"");
		}else{
			StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl,StatReporter.type,tag,0,"");
		}
	}

	/**
	 * Builds a TitleInfo keyed by the tag's lower-case pinyin. If unsubscribedList holds an equal
	 * entry (by TitleInfo.equals), that entry is taken out and reused with selected 1 and column
	 * type 0. Otherwise the new entry gets column type 1. Insertion at index 2 requires
	 * subscribedList to already hold at least two channels.
	 */
	void subscribe(String tag) {

		TitleInfo info =  new TitleInfo(ValidationUtils.toPinyin(tag).toLowerCase(), tag, "", 1,channelType);
		if (unsubscribedList!=null&&unsubscribedList.size()>0) {
			if(unsubscribedList.contains(info)){
				int index = unsubscribedList.indexOf(info);
				info = unsubscribedList.remove(index);
				Log.e("tag", "constant=====>" );
				info.setSelected(1);
				info.setColumntype(0);
			}else {
				info.setColumntype(1);
			}
		
		}else {

			info.setColumntype(1);
			
		}
		info.setShowbadge(true);
		subscribedList.add(2, info);
		for (int i = 0; i < subscribedList.size(); i++) {
			Log.e("tag", "aftersub=========>" + subscribedList.get(i).getName());
		}
	}
	
	
	/**
	 * Shows one chip per split word. words must be non-null, and the chip row only exists when the
	 * list is non-empty.
	 */
	@SuppressLint("ResourceAsColor")
	class HorizontalSplitWordAdapter extends BaseAdapter{
		
		/**
		 * Reference to the enclosing adapter instance.
		 */
		final NewsSearchAdapter adapter = NewsSearchAdapter.this;
		List<String> words;
		
		public HorizontalSplitWordAdapter(List<String> words){
			this.words = words;
		}

		@Override
		public int getCount() {
			return words.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new chip because convertView is ignored.
			View v = AppUtil.inflateView(R.layout.item_horizontal_splitword);
			TextView txt_word = (TextView) v.findViewById(R.id.txt_word);
			String word = words.get(position);
			txt_word.setText(word);
			if(BaseApplication.nightModeEnabled){
				txt_word.setBackgroundResource(R.drawable.text_sharp_gray);
				txt_word.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
			}else{
				txt_word.setBackgroundResource(R.drawable.text_sharp_white);
				txt_word.setTextColor(context.getResources().getColor(R.color.news_source_day));
			}
			// Each chip passes this adapter and its own word to SearchEntryClickListener.
			v.setOnClickListener(new SearchEntryClickListener(this, word));
			return v;
		}
		
	}
	
	
}
