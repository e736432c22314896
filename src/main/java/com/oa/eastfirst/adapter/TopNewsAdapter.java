/*
 * Binds a ranked list of hot news items to list rows, with one extra footer row after the last
 * item that always reads that there is no more. getItemViewType picks the row form from position
 * and image count: the footer, a single-image row, or a three-image row. getView inflates or
 * reuses the matching layout through a holder kept in the view's tag and reapplies day or night
 * colours from BaseApplication.nightModeEnabled on every bind. Each item row shows a rank badge
 * from setRankBadge. A tap opens NewsDetailActivity through ItemClickListener, which sends the
 * item's fields in a Bundle.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ImageLoader;

import java.util.List;

/**
 * 首页热门新闻列表
 */
public class TopNewsAdapter extends BaseAdapter{


    /**
     * Must be an Activity for the three-image layout, which reads window width from it, and a
     * MainActivity for clicks, which start the detail screen through it.
     */
    Context context;
    /**
     * Only used to build the "type" extra as "rank_" followed by this value.
     */
    String sourceType;
    /**
     * Kept as given, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged; null means no rows at all.
     */
    List<TopNewsInfo> newsList;


    /**
     * Only stores its arguments; nothing is inflated or loaded until getView runs.
     */
    public TopNewsAdapter(Context context, List<TopNewsInfo> list ,
                          String sourceType) {
        super();
        this.context = context;
        this.sourceType = sourceType;
        this.newsList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position, count minus one, equals newsList.size() and is the footer. Example: 5
        // news items give a count of 6, so position 5 returns type 0 and positions 0 to 4 are
        // checked for images.
        if (getCount() - 1 == position) {
            return 0;
        }
        // Fewer than three mini images selects the single-image layout; three or more selects the
        // three-image layout. An item with zero images still gets type 1 and shows the
        // placeholder.
        if(newsList.get(position).getMiniimg().size()<3){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns (0, 1, 2). The list then only hands
        // getView a recycled view of the same type, which the holder casts rely on.
        return 3;
    }

    @Override
    public int getCount() {
        // Adds one row for the footer, so an empty list still shows the footer alone. A null list
        // gives 0, so no footer and no item lookups.
        return newsList == null ? 0 : newsList.size()+1;
    }

    @Override
    public Object getItem(int i) {
        // For the footer position, which equals newsList.size(), this returns null instead of
        // throwing. getView only reaches that value in the footer branch, which never reads the
        // item.
        if (i < 0 || i >= newsList.size()) {
            return null;
        }
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable when the list is reordered.
        return i;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        // Only the holder for the chosen type is assigned in a given call; the other two stay
        // null.
        LoadMoreHolder moreHolder = null;
        TopThreeImageHolder topNewsHolder = null;
        SuperscriptHolder superscriptHolder = null;
        View v = null;
        // Null for the footer row, since getItem rejects that index.
        final TopNewsInfo item = (TopNewsInfo) getItem(position);
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // A null view means a fresh inflate whose holder is stored as the tag. Otherwise
                // the view is recycled from a row of the same type, so its tag is that type's
                // holder.
                if (view == null) {
                    v = AppUtil.inflateView(R.layout.load_more);
                    moreHolder = new LoadMoreHolder();
                    moreHolder.layout = v.findViewById(R.id.ll_load_more);
                    moreHolder.errorText = (TextView) v.findViewById(R.id.load_more_error_tv);
                    v.setTag(moreHolder);
                } else {
                    v = view;
                    moreHolder = (LoadMoreHolder) v.getTag();
                }
                // The footer always hides the loading layout and shows the fixed end-of-list text;
                // no other footer state is set here.
                moreHolder.layout.setVisibility(View.GONE);
                moreHolder.errorText.setVisibility(View.VISIBLE);
                moreHolder.errorText.setText("没有更多热门了哦");

                if (BaseApplication.nightModeEnabled) {
                    v.setBackgroundResource(R.color.bg_news_night);
                    moreHolder.errorText.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
                } else {
                    v.setBackgroundResource(R.color.bg_news_day);
                    moreHolder.errorText.setTextColor(AppUtil.getColor(R.color.font_list_item_title_night));
                }
                // Disabling the footer keeps taps on it from doing anything, since it has no item
                // to open.
                v.setClickable(false);
                v.setEnabled(false);
                break;
            //上标带图
            case 1:
                if (view == null) {
                    v = AppUtil.inflateView(R.layout.layout_topnews_item_superscript);
                    superscriptHolder = new SuperscriptHolder();
                    superscriptHolder.itemLayout = (LinearLayout) v.findViewById(R.id.ll_item1);
                    superscriptHolder.topicText = (TextView) v.findViewById(R.id.tv_topic);
                    superscriptHolder.sourceText = (TextView) v.findViewById(R.id.tv_source);
                    superscriptHolder.timeText = (TextView) v.findViewById(R.id.tv_time);
                    superscriptHolder.timeContainer = (LinearLayout) v.findViewById(R.id.ll_time);

                    superscriptHolder.image = (ImageView) v.findViewById(R.id.iv);
                    superscriptHolder.line = (View) v.findViewById(R.id.line);
                    superscriptHolder.rankText = (TextView) v.findViewById(R.id.superscript);
                    v.setTag(superscriptHolder);
                } else {
                    v = view;
                    superscriptHolder = (SuperscriptHolder) v.getTag();
                }
                // Colours are set on every bind, not just at inflate, because a recycled row may
                // have been styled under the other mode.
                if (BaseApplication.nightModeEnabled) {
                    superscriptHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    superscriptHolder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    superscriptHolder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    superscriptHolder.line.setBackgroundResource(R.drawable.night_line_backgroud);
                    superscriptHolder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
                } else {
                    superscriptHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    superscriptHolder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    superscriptHolder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    superscriptHolder.line.setBackgroundResource(R.drawable.line_backgroud);
                    superscriptHolder.topicText.setTextColor(Color.BLACK);
                }
                // The title size comes from the "text_size" preference, defaulting to 17 here and
                // to 16 in the three-image row.
                superscriptHolder.topicText.setTextSize(EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", 17));
                superscriptHolder.topicText.setText(item.getTopic());
                superscriptHolder.sourceText.setText(item.getSource());
                TextView timeText = null;
                // The date TextView is created once inside timeContainer and found again as child
                // 0 on later binds. Without this check, each rebind of a recycled row would add
                // another date view.
                if (superscriptHolder.timeContainer.getChildCount() > 0) {
                    timeText = (TextView) superscriptHolder.timeContainer.getChildAt(0);
                } else {
                    timeText = new TextView(AppUtil.getAppContext());
                    superscriptHolder.timeContainer.addView(timeText);
                }
                timeText.setTextSize(13);
                timeText.setText(item.getDate());
                timeText.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                if (BaseApplication.nightModeEnabled) {
                    timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                } else {
                    timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                }
                superscriptHolder.rankText.setVisibility(View.VISIBLE);
                // The first three positions get a different badge background from the rest.
                if (position < 3) {
                    superscriptHolder.rankText.setBackgroundResource(R.drawable.secret_selected);
                } else {
                    superscriptHolder.rankText.setBackgroundResource(R.drawable.search_press);
                }
                superscriptHolder.rankText.setText(position + 1 + "");
                // setRankBadge runs last, so its visibility, background and text are what the
                // badge finally shows.
                setRankBadge(position, superscriptHolder.rankText);

                // An item without images yields an empty URL, which goes to the image loader with
                // the placeholder resource.
                String url = item.getMiniimg().isEmpty() ? "" : item.getMiniimg().get(0).getSrc();
                // The tag under R.id.iv holds the URL last loaded into this ImageView. A rebind
                // with the same URL skips reloading and leaves the current alpha as is; a new URL
                // replaces the tag, sets the alpha for the mode, and starts a load.
                Object tagUrl = superscriptHolder.image.getTag(R.id.iv);
                if (!url.equals(tagUrl)) {
                    superscriptHolder.image.setTag(R.id.iv, url);
                    if (BaseApplication.nightModeEnabled) {
                        ViewHelper.setAlpha(superscriptHolder.image, 0.7f);
                        ImageLoader.loadImageWithPlaceholder(context, url, superscriptHolder.image, R.drawable.detail_backgroud_night);
                    } else {
                        ViewHelper.setAlpha(superscriptHolder.image, 1.0f);
                        ImageLoader.loadImageWithPlaceholder(context, url, superscriptHolder.image, R.drawable.detail_backgroud);
                    }
                }
                v.setVisibility(View.VISIBLE);
                // A new listener is made on each bind so the click uses the position this view now
                // shows.
                v.setOnClickListener(new ItemClickListener(position));
                break;
            case 2:
                if (view == null) {
                    v = AppUtil.inflateView(R.layout.layout_topnews3_item_superscript);
                    topNewsHolder = new TopThreeImageHolder();
                    topNewsHolder.itemLayout = (LinearLayout) v.findViewById(R.id.ll_item);
                    topNewsHolder.topicText = (TextView) v.findViewById(R.id.tv_topic);
                    topNewsHolder.sourceText = (TextView) v.findViewById(R.id.tv_source);
                    topNewsHolder.timeText = (TextView) v.findViewById(R.id.tv_time);
                    topNewsHolder.timeContainer = (LinearLayout) v.findViewById(R.id.ll_time);

                    topNewsHolder.imageContainer = (LinearLayout) v.findViewById(R.id.ll_iv);

                    topNewsHolder.image1 = (ImageView) v.findViewById(R.id.iv1);
                    topNewsHolder.image2 = (ImageView) v.findViewById(R.id.iv2);
                    topNewsHolder.image3 = (ImageView) v.findViewById(R.id.iv3);
                    topNewsHolder.imageLayout = (RelativeLayout) v.findViewById(R.id.content_img);

                    //imageView宽高按屏幕宽度自适应
                    float density = context.getResources().getDisplayMetrics().density;
                    // Sizes are computed only when the layout is inflated, so each recycled view
                    // keeps the size it was first given.
                    final int windowWidth = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
                    final int windowHeight = (((Activity) context).getWindowManager().getDefaultDisplay().getHeight());
                    ViewGroup.LayoutParams lp = topNewsHolder.imageLayout.getLayoutParams();
                    // Width is screen width minus 40dp split three ways; height is the same amount
                    // split four ways, a 4:3 box. Example: 1080 px wide at density 3 subtracts
                    // 120, leaving 960, so each box is 320 by 240 px.
                    lp.width = (windowWidth - (int) (40 * density)) / 3;
                    lp.height = (windowWidth - (int) (40 * density)) / 4;
                    topNewsHolder.imageLayout.setLayoutParams(lp);
                    // The first image is sized through its RelativeLayout container, and the
                    // second and third ImageViews directly, so all three boxes match.
                    ViewGroup.LayoutParams lp2 = topNewsHolder.image2.getLayoutParams();
                    lp2.width = (windowWidth - (int) (40 * density)) / 3;
                    lp2.height = (windowWidth - (int) (40 * density)) / 4;
                    topNewsHolder.image2.setLayoutParams(lp2);
                    ViewGroup.LayoutParams lp3 = topNewsHolder.image3.getLayoutParams();
                    lp3.width = (windowWidth - (int) (40 * density)) / 3;
                    lp3.height = (windowWidth - (int) (40 * density)) / 4;
                    topNewsHolder.image3.setLayoutParams(lp3);

                    topNewsHolder.line = (View) v.findViewById(R.id.line);
                    topNewsHolder.rankText = (TextView) v.findViewById(R.id.superscript);

                    v.setTag(topNewsHolder);
                } else {
                    v = view;
                    topNewsHolder = (TopThreeImageHolder) v.getTag();
                }

                if (BaseApplication.nightModeEnabled) {
                    topNewsHolder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
                    topNewsHolder.sourceText.setTextColor(context.getResources().getColor(R.color.night_source));
                    topNewsHolder.timeText.setTextColor(context.getResources().getColor(R.color.night_source));
                    topNewsHolder.line.setBackgroundResource(R.drawable.night_line_backgroud);
                } else {
                    topNewsHolder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
                    topNewsHolder.sourceText.setTextColor(context.getResources().getColor(R.color.day_source));
                    topNewsHolder.timeText.setTextColor(context.getResources().getColor(R.color.day_source));
                    topNewsHolder.line.setBackgroundResource(R.drawable.line_backgroud);
                }
                if (BaseApplication.nightModeEnabled) {
                    topNewsHolder.topicText.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
                } else {
                    topNewsHolder.topicText.setTextColor(Color.BLACK);
                }

                // All three images are made visible again on every bind.
                topNewsHolder.image1.setVisibility(View.VISIBLE);
                topNewsHolder.image2.setVisibility(View.VISIBLE);
                topNewsHolder.image3.setVisibility(View.VISIBLE);

                // The item is always non-null here, because type 2 is never chosen for the footer
                // position.
                if (item != null) {
                    topNewsHolder.topicText.setTextSize(EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", 16));
                    topNewsHolder.topicText.setText(item.getTopic());
                    topNewsHolder.sourceText.setText(item.getSource());
                    TextView textView = null;
                    if (topNewsHolder.timeContainer.getChildCount() > 0) {
                        textView = (TextView) topNewsHolder.timeContainer.getChildAt(0);
                    } else {
                        textView = new TextView(AppUtil.getAppContext());
                        topNewsHolder.timeContainer.addView(textView);
                    }
                    textView.setTextSize(13);
                    textView.setText(item.getDate());
                    textView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
                    if (BaseApplication.nightModeEnabled) {
                        textView.setTextColor(context.getResources().getColor(R.color.night_source));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.day_source));
                    }

                    // Type 2 is only chosen when there are at least three images, so indexes 0 to
                    // 2 exist. Each image is compared with the URL in its own tag key, R.id.iv1 to
                    // R.id.iv3, and only reloaded when the URL differs.
                    if (item.getMiniimg().size() >= 3) {
                        String url0 = item.getMiniimg().get(0).getSrc();
                        Object tagUrl0 = topNewsHolder.image1.getTag(R.id.iv1);
                        if (!url0.equals(tagUrl0)) {
                            topNewsHolder.image1.setTag(R.id.iv1, url0);
                            if (!BaseApplication.nightModeEnabled) {
                                ViewHelper.setAlpha(topNewsHolder.image1, 1.0f);
                                ImageLoader.loadImageWithPlaceholder(context, url0, topNewsHolder.image1, R.drawable.detail_backgroud);
                            } else {
                                ViewHelper.setAlpha(topNewsHolder.image1, 0.7f);
                                ImageLoader.loadImageWithPlaceholder(context, url0, topNewsHolder.image1, R.drawable.detail_backgroud_night);
                            }
                        }
                        String url1 = item.getMiniimg().get(1).getSrc();
                        Object tagUrl1 = topNewsHolder.image2.getTag(R.id.iv2);
                        if (!url1.equals(tagUrl1)) {
                            topNewsHolder.image2.setTag(R.id.iv2, url1);
                            if (!BaseApplication.nightModeEnabled) {
                                ViewHelper.setAlpha(topNewsHolder.image2, 1.0f);
                                ImageLoader.loadImageWithPlaceholder(context, url1, topNewsHolder.image2, R.drawable.detail_backgroud);
                            } else {
                                ViewHelper.setAlpha(topNewsHolder.image2, 0.7f);
                                ImageLoader.loadImageWithPlaceholder(context, url1, topNewsHolder.image2, R.drawable.detail_backgroud_night);
                            }
                        }
                        String url2 = item.getMiniimg().get(2).getSrc();
                        Object tagUrl2 = topNewsHolder.image3.getTag(R.id.iv3);
                        if (!url2.equals(tagUrl2)) {
                            topNewsHolder.image3.setTag(R.id.iv3, url2);
                            if (!BaseApplication.nightModeEnabled) {
                                ViewHelper.setAlpha(topNewsHolder.image3, 1.0f);
                                ImageLoader.loadImageWithPlaceholder(context, url2, topNewsHolder.image3, R.drawable.detail_backgroud);
                            } else {
                                ViewHelper.setAlpha(topNewsHolder.image3, 0.7f);
                                ImageLoader.loadImageWithPlaceholder(context, url2, topNewsHolder.image3, R.drawable.detail_backgroud_night);
                            }
                        }
                    }
                    // As in the single-image row, setRankBadge below sets the badge's final look.
                    topNewsHolder.rankText.setVisibility(View.VISIBLE);
                    if (position < 3) {
                        topNewsHolder.rankText.setBackgroundResource(R.drawable.secret_selected);
                    } else {
                        topNewsHolder.rankText.setBackgroundResource(R.drawable.search_press);
                    }
                    topNewsHolder.rankText.setText(position + 1 + "");

                    setRankBadge(position, topNewsHolder.rankText);

                    v.setVisibility(View.VISIBLE);
                    v.setOnClickListener(new ItemClickListener(position));

                }
                break;
        }
        return v;
    }

    /**
     * Shows the 1-based rank. Positions 0, 1 and 2 get their own top-three drawables, 3 to 49 a
     * shared drawable, and 50 or more hide the badge. Example: position 49 shows "50", while
     * position 50 shows nothing. In night mode the badge is dimmed to 0.7 alpha.
     */
    private void setRankBadge(int position, TextView rankText) {

        rankText.setVisibility(View.VISIBLE);
        if (position == 0) {
            rankText.setBackgroundResource(R.drawable.rank_top1);
        } else if (position == 1) {
            rankText.setBackgroundResource(R.drawable.rank_top2);
        } else if (position == 2) {
            rankText.setBackgroundResource(R.drawable.rank_top3);
        } else if (position < 50) {
            rankText.setBackgroundResource(R.drawable.rank_other);
        } else {
            rankText.setVisibility(View.GONE);
        }

        if (BaseApplication.nightModeEnabled) {
            ViewHelper.setAlpha(rankText, 0.7f);
        } else {
            ViewHelper.setAlpha(rankText, 1.0f);
        }
        rankText.setText(position + 1 + "");
    }

    /**
     * 新闻UI列表item点击监听事件
     */
    class ItemClickListener implements View.OnClickListener {
        /**
         * Set when the row is bound; onClick looks the item up again by this index when the tap
         * happens.
         */
        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The item comes from the list as it is at click time, so any change to newsList since
            // binding is reflected here.
            Intent intent = new Intent(AppUtil.getAppContext(),
                    NewsDetailActivity.class);
            final TopNewsInfo item = (TopNewsInfo) getItem(position);

            Bundle bundle = new Bundle();
            bundle.putString("ver", DeviceUtil.getVersionName(context));
            // "idx" is the zero-based list position, while the badge shows position + 1.
            bundle.putString("idx", position + "");
            bundle.putString("imei", BaseApplication.appVersion);
            bundle.putString("url", item.getUrl());
            bundle.putString("topic", item.getTopic());
            bundle.putString("date", item.getDate());
            // For example, a sourceType of "hot" gives "rank_hot".
            bundle.putString("type", "rank" + "_" + sourceType);
            // The first mini image's URL is sent as the detail image.
            bundle.putString("imageurl", item.getMiniimg().get(0).getSrc());
            // NewsDetailActivity reads all these values from the single Bundle stored under
            // "topnewsinfo", not from separate intent extras.
            intent.putExtra("topnewsinfo", bundle);

            // The activity stack is cleared and the item is passed to FavoritesDao before the
            // detail screen is started. The start goes through the MainActivity cast of context,
            // with NewsDetailActivity.progressThreshold as the request code.
            ActivityStack.clear();
            FavoritesDao.getInstance(context).setTopNews(item);

            ((MainActivity) context).startActivityForResult(intent,
                    NewsDetailActivity.progressThreshold);
        }
    }

    /**
     * Holds the footer's loading layout, which is always hidden, and its message text.
     */
    public class LoadMoreHolder {
        public View layout;
        public TextView errorText;
    }

    /**
     * 热门新闻带多图
     */
    class TopThreeImageHolder {
        /**
         * The date shown is the TextView placed inside timeContainer; timeText here only has its
         * colour set.
         */
        public LinearLayout timeContainer;
        public View line;
        public LinearLayout imageContainer;
        public LinearLayout itemLayout;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public ImageView image1;
        public ImageView image2;
        public ImageView image3;
        public TextView rankText;
        /**
         * The container for the first image, sized at inflate to match image2 and image3.
         */
        public RelativeLayout imageLayout;
    }

    /**
     * 热门新闻上标带图
     */
    class SuperscriptHolder {
        /**
         * Same role as the three-image holder but with a single image; the date again goes into
         * the TextView added to timeContainer.
         */
        public LinearLayout timeContainer;
        public LinearLayout itemLayout;
        public View line;
        public TextView topicText;
        public TextView sourceText;
        public TextView timeText;
        public ImageView image;
        public TextView rankText;
    }
}
