/*
 * Binds news items into a RefreshListview using several row layouts: weather header, large
 * picture, no image, one thumbnail and three thumbnails, plus one trailing row that the fragment
 * supplies as the load-more footer. getItemViewType picks a layout from the item's type string,
 * its picture flag and its thumbnail count. getView then inflates or reuses a holder for that
 * layout and applies day or night colors, the saved title size, a read-state title color and image
 * loading. bindTimeTags, helped by collectFlags, fills each row's time area with either a relative
 * time or one badge per flag set on the item. Binding a row five from the end also asks the
 * fragment to fetch the next page.
 */
package com.oa.eastfirst.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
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
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.fragemnt.GeneralNewsFragment;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.ui.widget.RefreshListview;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastDayPrefs;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.view.WeatherHeaderView;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter
{
  /**
   * Stored, not copied, so items the caller adds to this list appear after the list view
   * refreshes.
   */
  private List<TopNewsInfo> items;
  public static int TYPE_NORMAL = 0;
  public static int TYPE_SPECIAL = 1;
  /**
   * Compared with the fragment's loadState, so this 0 has to match the value the fragment uses for
   * idle.
   */
  private int STATE_IDLE = 0;
  private int STATE_UNKNOWN = -1;
  private int STATE_ERROR = 2;
  private MainActivity activity;
  private GeneralNewsFragment fragment;
  private NewsTabPager clickListener;
  private RefreshListview listView;
  boolean topStyle;
  String channel;
  private int lastPosition;
  /**
   * Scratch lists that collectFlags rebuilds for each bound row; entry i of flagVisible pairs with
   * entry i of flagTypes. They are shared by all rows and hold only the row bound last.
   */
  private List<Boolean> flagVisible = new ArrayList<Boolean>();
  private List<Integer> flagTypes = new ArrayList<Integer>();

  public NewsListAdapter(List<TopNewsInfo> items, GeneralNewsFragment fragment,
      MainActivity activity, RefreshListview listView,
      NewsTabPager clickListener, boolean topStyle, String channel)
  {
    super();
    this.items = items;
    this.fragment = fragment;
    this.activity = activity;
    this.listView = listView;
    this.clickListener = clickListener;
    this.topStyle = topStyle;
    this.channel = channel;
  }

  /**
   * Type codes: 0 is the footer or a missing item, 6 the weather header, 4 a large picture
   * (ispicnews 1), 1 no image (ispicnews -1), 2 one or two thumbnails, 3 three or more. For
   * example, an item with ispicnews 0 and two thumbnails gives 2.
   */
  @Override
  public int getItemViewType(int position)
  {
    int type=0;
    // The footer test comes first because the last position is one past the end of items, so
    // items.get would fail there.
    if(getCount()-1==position||items==null||items.get(position)==null){
      type=0;
    }else if("weather_flag".equals(items.get(position).getType())){
      type=6;
    }else if(items.get(position).getIspicnews() == 1) {
      type = 4;
    }else if(items.get(position).getIspicnews() == -1){
      type = 1;
    }else{
      int num=items.get(position).getMiniimg().size();
      // Any other ispicnews value falls through to here; with three or more thumbnails the
      // three-image row is chosen, otherwise the single-image row.
      if(num<3){
        type=2;
      }else{
        type=3;
      }
    }
    return type;
  }

  @Override
  public int getViewTypeCount()
  {
    // ListView keeps recycled rows per type and expects every code from getItemViewType to be
    // below this count, so 0 to 6 fit in 7.
    return 7;
  }

  @Override
  public int getCount()
  {
    // Adds one footer row when there are items: 20 items give 21 rows, with position 20 as the
    // footer. An empty list gives 0 rows and no footer.
    return items.size()>0?items.size()+1: items.size();
  }

  @Override
  public Object getItem(int position)
  {
    Object items2 = null;
    // Positions outside items, including the footer position, give null.
    if (position >= 0 && position < items.size())
    {
      items2 = items.get(position);
    }
    return items2;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @SuppressLint("ResourceAsColor")
	@Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // Starts loading the next page when the row five before the end is bound, e.g. position 15 of
    // 20 items. Only that exact distance triggers it, so scrolling past it in one jump skips the
    // request. The fragment's loadState leaves STATE_IDLE after the last page or a failed one.
    if (items.size() - position == 5 && fragment.loadState == STATE_IDLE)
    {
      fragment.refreshNewsAsync();
    }
    if(Math.abs(position - lastPosition) > 8)
    {
      lastPosition = 0;
    }
    // Null at the footer position; the footer branch below does not use it.
    TopNewsInfo item = (TopNewsInfo) getItem(position);
    int itemType=getItemViewType(position);
    if (itemType == 6)
    {//天气header
        // The header view is built from the topic only when it is first created; a recycled header
        // keeps the topic it was built with.
        if (convertView == null)
        {
          convertView = new WeatherHeaderView(activity,items.get(position).getTopic());
        }
      }else if (itemType == 4)//大图
    {
      PicNewsHolder picNewsHolder;
      if (convertView == null)
      {
        convertView = AppUtil.inflateView(R.layout.item_news_topnews);
        picNewsHolder = new PicNewsHolder();
        picNewsHolder.itemLayout = ((LinearLayout) convertView.findViewById(R.id.ll_item));
        picNewsHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
        picNewsHolder.titleView= (TextView) convertView.findViewById(R.id.txt_toptitle);
        picNewsHolder.imageView=((ImageView) convertView.findViewById(R.id.img_topnews));
        picNewsHolder.sourceView=(TextView) convertView.findViewById(R.id.tv_source);
        picNewsHolder.timeView=(TextView) convertView.findViewById(R.id.tv_time);
        picNewsHolder.line = convertView.findViewById(R.id.line);
        convertView.setTag(picNewsHolder);
      }
      else
      {
        picNewsHolder = (PicNewsHolder) convertView.getTag();
      }
      // Title size comes from the saved text_size preference, with a default of 17 here, one step
      // larger than the 16 used by the other row types.
      picNewsHolder.titleView.setTextSize(EastNewsPrefs.getInt(AppUtil.getAppContext(),"text_size", 17));
    	  if(item!=null){
    		  picNewsHolder.titleView.setText(item.getTopic());
    	  }
      String url=null;
      // The large picture is the first lbimg entry. An empty list leaves url null, and the image
      // load below is then skipped.
      if(item.getLbimg().size()!=0){
			url=item.getLbimg().get(0).getSrc();
     		}
      // An item counts as read when its url occurs anywhere in the news_ids_cache preference
      // string; read titles get the item_selected colors and unread ones the normal title colors.
      if (EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache",
              "").contains(item.getUrl())){
		  if(BaseApplication.nightModeEnabled){
			  picNewsHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.item_selected_night));
		  }else{
			  picNewsHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.item_selected));
		  }
	  }else{
		  if(BaseApplication.nightModeEnabled){
			  picNewsHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.night_tv_topic));
		  }else{
			  picNewsHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.news_source_day));
		  }
	  }
      
      // Night mode dims the image to 0.7 alpha and day mode sets it back to 1, since a recycled
      // view keeps whatever alpha the last bind gave it.
      if(BaseApplication.nightModeEnabled){
          picNewsHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
          picNewsHolder.sourceView.setTextColor(fragment.getResources().getColor(R.color.night_source));
          picNewsHolder.timeView.setTextColor(fragment.getResources().getColor(R.color.night_source));
          picNewsHolder.line.setBackgroundResource(R.drawable.night_line_backgroud);
    		  if (!TextUtils.isEmpty(url))
		      {
        ViewHelper.setAlpha(picNewsHolder.imageView,0.7F);
		        ImageLoader.loadImageWithPlaceholder(activity, url, picNewsHolder.imageView, R.drawable.mo_top_news_night);
		      }
    	  }else{
            picNewsHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            picNewsHolder.sourceView.setTextColor(fragment.getResources().getColor(R.color.day_source));
            picNewsHolder.timeView.setTextColor(fragment.getResources().getColor(R.color.day_source));
            picNewsHolder.line.setBackgroundResource(R.drawable.line_backgroud);
    		  if (!TextUtils.isEmpty(url))
		      {
        ViewHelper.setAlpha(picNewsHolder.imageView,1F);
		        ImageLoader.loadImageWithPlaceholder(activity, url, picNewsHolder.imageView, R.drawable.mo_top_news);
		      }
    	  }
		      picNewsHolder.sourceView.setText(item.getSource());
		      // Fills the time area with either the relative time or the flag badges of this item.
		      bindTimeTags(item, picNewsHolder.timeLayout,picNewsHolder.timeView);

    }
    else if (itemType == 1)//无图
    {
      NoImageHolder holder;
      if (convertView == null)
      {
        convertView = AppUtil.inflateView(R.layout.layout_topnews_item_noimg);
        holder = new NoImageHolder();
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
        holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
        holder.topicView = ((TextView) convertView.findViewById(R.id.tv_topic));
        holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.line = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
      }
      else
      {
        holder = (NoImageHolder) convertView.getTag();
      }
      // Background, source, time and divider colors are set on every bind so recycled rows follow
      // the current night-mode flag.
      if(BaseApplication.nightModeEnabled){
    	  holder.itemLayout
		          .setBackgroundResource(R.drawable.night_listview_item_backgroud);
		  holder.sourceView.setTextColor(fragment.getResources().getColor(R.color.night_source));
		  holder.timeView.setTextColor(fragment.getResources().getColor(R.color.night_source));
		  holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
      }else {
    	  holder.itemLayout
          .setBackgroundResource(R.drawable.listview_item_backgroud_day);
      holder.sourceView.setTextColor(fragment.getResources().getColor(R.color.day_source));
      holder.timeView.setTextColor(fragment.getResources().getColor(R.color.day_source));
      holder.line.setBackgroundResource(R.drawable.line_backgroud);
	}
        
      // Text and colors are bound only when the item exists.
      if (item != null)
      {
    	  if (EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache",
                  "").contains(item.getUrl())){
			  if(BaseApplication.nightModeEnabled){
				  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.item_selected_night));
			  }else{
    		  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.item_selected));
			  }
		  }else{
			  if(BaseApplication.nightModeEnabled){
				  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.night_tv_topic));
			  }else{
			  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.news_source_day));}
		  }
    	holder.topicView.setTextSize(EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", 16));
        holder.topicView.setText(item.getTopic());
        holder.sourceView.setText(item.getSource());
        bindTimeTags(item, holder.timeLayout,holder.timeView);
        convertView.setVisibility(View.VISIBLE);
      }
      
    }else if (itemType ==2)//单图
    {
      // Reuses NoImageHolder; unlike the no-image row, this layout also fills imageView.
      NoImageHolder holder;
      if (convertView == null)
      {
        convertView = AppUtil.inflateView(R.layout.layout_topnews_item);
        holder = new NoImageHolder();
        holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
        holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
        holder.topicView = ((TextView) convertView.findViewById(R.id.tv_topic));
        holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.imageView = (ImageView) convertView.findViewById(R.id.iv);
        holder.line = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
      }
      else
      {
        holder = (NoImageHolder) convertView.getTag();
      }
      
      if(BaseApplication.nightModeEnabled){
    	  holder.itemLayout
		          .setBackgroundResource(R.drawable.night_listview_item_backgroud);
		  holder.sourceView.setTextColor(fragment.getResources().getColor(R.color.night_source));
		  holder.timeView.setTextColor(fragment.getResources().getColor(R.color.night_source));
		  holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
      }else {
    	  holder.itemLayout
          .setBackgroundResource(R.drawable.listview_item_backgroud_day);
      holder.sourceView.setTextColor(fragment.getResources().getColor(R.color.day_source));
      holder.timeView.setTextColor(fragment.getResources().getColor(R.color.day_source));
      holder.line.setBackgroundResource(R.drawable.line_backgroud);
	}
      if (item != null)
      {
    	  if (EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache",
                  "").contains(item.getUrl())){
			  if(BaseApplication.nightModeEnabled){
				  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.item_selected_night));
			  }else{
    		  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.item_selected));
			  }
		  }else{
			  if(BaseApplication.nightModeEnabled){
				  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.night_tv_topic));
			  }else{
			  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.news_source_day));}
		  }
        holder.topicView.setTextSize(EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", 16));
        holder.topicView.setText(item.getTopic());
        holder.sourceView.setText(item.getSource());
        bindTimeTags(item, holder.timeLayout,holder.timeView);
        // Only the first thumbnail is shown in this layout, even when the item has two.
        String url=item.getMiniimg().get(0).getSrc();
        if (BaseApplication.nightModeEnabled)
	      {
       ViewHelper.setAlpha(holder.imageView,0.7F);
	         ImageLoader.loadImageWithPlaceholder(activity, url, holder.imageView, R.drawable.detail_backgroud_night);
	      }else{
        ViewHelper.setAlpha(holder.imageView,1F);
	          ImageLoader.loadImageWithPlaceholder(activity, url, holder.imageView, R.drawable.detail_backgroud);
	      }
        convertView.setVisibility(View.VISIBLE);
      }
      
    }else if (itemType ==3)//三图
    {
      ThreeImageHolder holder;
      if (convertView == null)
      {
        convertView = AppUtil.inflateView(R.layout.layout_topnews3_item);
        holder = new ThreeImageHolder();
        holder.itemLayout  = (LinearLayout) convertView.findViewById(R.id.ll_item);
        holder.topicView = ((TextView) convertView.findViewById(R.id.tv_topic));
        holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
        holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
        holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
        holder.image1 = (ImageView) convertView.findViewById(R.id.iv1);
        holder.image2 = (ImageView) convertView.findViewById(R.id.iv2);
        holder.image3 = (ImageView) convertView.findViewById(R.id.iv3);
        // The three thumbnails are sized once per inflated row from the screen width: each is
        // (width minus 40dp) / 3 wide and (width minus 40dp) / 4 high, a 4:3 box. On a 1080px
        // screen at density 3, 40dp is 120px, giving 320 by 240.
        final float density = activity.getResources().getDisplayMetrics().density;;
        int pxwith=activity.getWindowManager().getDefaultDisplay().getWidth();
        int pxheight=activity.getWindowManager().getDefaultDisplay().getHeight();
        
        ViewGroup.LayoutParams lp=holder.image1.getLayoutParams();
        lp.width=(pxwith-(int)(40 * density))/3;
        lp.height=(pxwith-(int)(40 * density))/4;
        holder.image1.setLayoutParams(lp);
        
        ViewGroup.LayoutParams lp2=holder.image2.getLayoutParams();
        lp2.width=(pxwith-(int)(40 * density))/3;
        lp2.height=(pxwith-(int)(40 * density))/4;
        holder.image2.setLayoutParams(lp);
        
        ViewGroup.LayoutParams lp3=holder.image3.getLayoutParams();
        lp3.width=(pxwith-(int)(40 * density))/3;
        lp3.height=(pxwith-(int)(40 * density))/4;
        holder.image3.setLayoutParams(lp3);
        holder.line = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
      }else
      {
        holder = (ThreeImageHolder) convertView.getTag();
      }
      if(BaseApplication.nightModeEnabled){
    	  holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
		  holder.sourceView.setTextColor(fragment.getResources().getColor(R.color.night_source));
		  holder.timeView.setTextColor(fragment.getResources().getColor(R.color.night_source));
		  holder.line.setBackgroundResource(R.drawable.night_line_backgroud);
      }else {
    	  holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
      holder.sourceView.setTextColor(fragment.getResources().getColor(R.color.day_source));
      holder.timeView.setTextColor(fragment.getResources().getColor(R.color.day_source));
      holder.line.setBackgroundResource(R.drawable.line_backgroud);
	}
      if (EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache",
              "").contains(item.getUrl())){
    	  if(BaseApplication.nightModeEnabled){
			  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.item_selected_night));
		  }else{
		  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.item_selected));
		  }
	  }else{
		  if(BaseApplication.nightModeEnabled){
			  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.night_tv_topic));
		  }else{
		  holder.topicView.setTextColor(fragment.getResources().getColor(R.color.news_source_day));}
	  }
      // All three images are made visible on each bind because a recycled row keeps the visibility
      // it had before.
      holder.image1.setVisibility(View.VISIBLE);
      holder.image2.setVisibility(View.VISIBLE);
      holder.image3.setVisibility(View.VISIBLE);
    	  holder.topicView.setTextSize(EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", 16));
        holder.topicView.setText(item.getTopic());
        holder.sourceView.setText(item.getSource());
        bindTimeTags(item, holder.timeLayout,holder.timeView);
      // Matches the check in getItemViewType, which picks this row type only for three or more
      // thumbnails; the first three are loaded in order into image1 to image3.
      if (item.getMiniimg().size() >= 3)
      {
    	  
        if (BaseApplication.nightModeEnabled)
	      {
       ViewHelper.setAlpha(holder.image1,0.7F);
    	  ViewHelper.setAlpha(holder.image2,0.7F);
	       ViewHelper.setAlpha(holder.image3,0.7F);
          ImageLoader.loadImageWithPlaceholder(activity,
                  item.getMiniimg().get(0).getSrc(), holder.image1,
                  R.drawable.detail_backgroud_night);
          ImageLoader.loadImageWithPlaceholder(activity,
                  item.getMiniimg().get(1).getSrc(), holder.image2,
                  R.drawable.detail_backgroud_night);
          ImageLoader.loadImageWithPlaceholder(activity,
                  item.getMiniimg().get(2).getSrc(), holder.image3,
                  R.drawable.detail_backgroud_night);
	      }else{
        ViewHelper.setAlpha(holder.image1,1F);
    	  ViewHelper.setAlpha(holder.image2,1F);
	       ViewHelper.setAlpha(holder.image3,1F);
          ImageLoader.loadImageWithPlaceholder(activity,
                  item.getMiniimg().get(0).getSrc(), holder.image1,
                 R.drawable.detail_backgroud);
          ImageLoader.loadImageWithPlaceholder(activity,
                  item.getMiniimg().get(1).getSrc(), holder.image2,
                  R.drawable.detail_backgroud);
          ImageLoader.loadImageWithPlaceholder(activity,
                  item.getMiniimg().get(2).getSrc(), holder.image3,
                  R.drawable.detail_backgroud);
	      }
      }
      convertView.setVisibility(View.VISIBLE);

    }else if (itemType ==0)
    {
      // The footer comes from the fragment on every bind for this position; any recycled
      // convertView is not reused.
      convertView = fragment.createLoadMoreView(position);
    }
    
    return convertView;
  }
  
  /**
   * Fills timeLayout for one item. With no flags it keeps the first child TextView, or creates one
   * if the layout is empty, drops any later children left from earlier badges, and shows the
   * relative time at 10sp. With flags it clears the layout, hides the separate time view and adds
   * one 8sp badge per flag, styled by AppUtil.setChannelStyle from its type code with a 3px right
   * margin. For example, an item flagged hot and video gets two badges, types 1 then 2.
   */
  @SuppressLint("ResourceAsColor")
private void bindTimeTags(TopNewsInfo news, LinearLayout viewGroup,TextView time) {
		collectFlags(news);

		if(flagVisible.size() == 0) {
			String s = AppUtil.formatTimeAgo(news.getDate());
			TextView view = null;
			if(viewGroup.getChildCount() > 0) {
				view = (TextView) viewGroup.getChildAt(0);
				// removeViews(1, count - 1) keeps only child 0, the reused time label.
				viewGroup.removeViews(1, viewGroup.getChildCount() - 1);
			}else {
				view = new TextView(AppUtil.getAppContext());
				viewGroup.addView(view);
			}
			view.setTextSize(10);
			view.setText(s);
		view.setBackgroundColor(android.R.color.transparent);
		if(BaseApplication.nightModeEnabled){
			view.setTextColor(fragment.getResources().getColor(R.color.night_source));
		}else {
		view.setTextColor(fragment.getResources().getColor(R.color.day_source));
		}
		}else {
			viewGroup.removeAllViews();
		for(int i = 0; i<flagVisible.size(); i++) {
		// collectFlags adds only true entries, so every collected flag yields a badge.
		if(flagVisible.get(i)) {	
			time.setVisibility(View.GONE);
			TextView view = new TextView(AppUtil.getAppContext());
			view.setTextSize(8);
			AppUtil.setChannelStyle(view, flagTypes.get(i),BaseApplication.nightModeEnabled);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 3, 0);
			viewGroup.addView(view, layoutParams);
		}
	   }
	  }
	}
  /**
   * Clears and rebuilds the shared flag lists for one item. Codes 0 to 6 are added in the order of
   * the checks below, so badges always appear in that order, and an item with no flags leaves both
   * lists empty.
   */
  public void collectFlags(TopNewsInfo news) {
		flagVisible.clear();
		flagTypes.clear();
		
		if(news.isTuiguang()) {
			flagVisible.add(true);
			flagTypes.add(0);
		}
		if(news.isRe()) {
			flagVisible.add(true);
			flagTypes.add(1);
		}
		if(news.isShiping()) {
			flagVisible.add(true);
			flagTypes.add(2);
		}
		if(news.isZhuanti()) {
			flagVisible.add(true);
			flagTypes.add(3);
		}
		if(news.isTu()) {
			flagVisible.add(true);
			flagTypes.add(4);
		}
		if(news.isJian()) {
			flagVisible.add(true);
			flagTypes.add(5);
		}
		
		/**
		 * 暖闻频道不显示冷暖标识
		 */
		if(news.isNuan()&&! "nuanwen".equals(fragment.getTitleType())) {
			flagVisible.add(true);
			flagTypes.add(6);
		}
	}
  /**
   * Views of the large-picture row, looked up once at inflation and kept in the row's tag.
   */
  class PicNewsHolder{
    public LinearLayout timeLayout;
    public View line;
    public LinearLayout itemLayout;
    public TextView titleView;
    public ImageView imageView;
    public TextView sourceView;
    public TextView timeView;

  }
  /**
   * Serves both the no-image and single-image rows; imageView stays null for no-image rows because
   * that layout does not fill it.
   */
  class NoImageHolder{
    public LinearLayout timeLayout;
    public LinearLayout itemLayout;
    public View line;
    public TextView topicView;
    public TextView sourceView;
    public TextView timeView;
    public ImageView imageView;

  }
    /**
     * Views of the three-image row; the three ImageViews are sized when the row is inflated.
     */
    class ThreeImageHolder{//三图
        public LinearLayout timeLayout;
        public View line;
        public LinearLayout itemLayout;
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;

    }
}
