/*
 * Shows the detail page of one channel: a header row with the channel image, an optional row of
 * related words, then a list of news items, or a list of picture entries for the beauty channel.
 * onCreate reads the channel and the subscribed and unsubscribed channel lists from the intent,
 * chooses between keyword search and paged channel loading, and starts the first load. Results
 * reach the screen through NewsListCallback and, when the page was opened from a tag page, through
 * a parallel related-words request handled by SplitWordsCallback. The title bar button toggles the
 * subscription by moving entries between the two lists, which are returned as the result on back.
 * Scrolling the list fades in the title bar background.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.oa.eastfirst.account.login.ChannelNewsLoader;
import com.oa.eastfirst.account.login.KeywordSearchLoader;
import com.oa.eastfirst.account.login.SimilarWordsLoader;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.adapter.BeautyAdapter;
import com.oa.eastfirst.adapter.NewsSearchAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.NewsSearchInfo.NewsData;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.pulltorefresh.XListView;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.helper.CatalogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the list's scroll listener in initListView so onScroll can drive the title
 * background alpha.
 */
public class SubScribtActivity extends BaseActivity implements OnScrollListener {
	/**
	 * 美女适配器
	 */
    private BeautyAdapter beautyAdapter;
	/**
	 * 显示频道名称
	 */
    public TextView titleText;
	/**
	 * 返回按钮
	 */
    public ImageView backButton;
	/**
	 * 关注按钮
	 */
    public TextView rightButton;
	/**
	 * 显示新闻列表数据
	 */
    private NewsSearchAdapter newsAdapter;
	/**
	 * 标题栏的背景图
	 */
    private ImageView titleBgImage;
    /**
     * Read only by showSearchStatus, where 0 picks the first text of each status pair and any
     * other value picks the second.
     */
    int nightMode;
	/**
	 * 新闻的列表
	 */
    XListView listView;
	/**
	 * 标题栏
	 */
    View titleBar;
	/**
	 * 具体的频道
	 */
    SubscribtCatalogInfo catalogInfo;
	/**
	 * 保存已经关注的频道列表
	 */
    ArrayList<TitleInfo> userChannels;
	/**
	 * 保存未关注的频道列表
	 */
    private ArrayList<TitleInfo> otherChannels;
	/**
	 * 搜索频道的对象
	 */
    NewsSearchInfo newsSearchInfo;
	/**
	 * 搜索分析词对象
	 */
    NewsData splitWordsData;

    /**
     * Header image URL from the channel info; it becomes the single image of the row inserted at
     * position 0 of each fresh result list.
     */
    String imgUrl = "";
	/**
	 * 具体的频道名称
	 */
    String title = "";
    /**
     * Continuation values for keyword search: setSearchKeys stores the ones returned by a search
     * and loadNews passes them to the next KeywordSearchLoader call, so the first search sends
     * empty strings.
     */
    String stKey = "";
    String lastCol = "";
    String splitWords = "";
	/**
	 * 显示新闻列表数据的根视图
	 */
    View rootView;
    /**
     * Set true by loadNews once a request is issued; every load callback returns early while it is
     * false, and the delayed list display checks it too.
     */
    boolean isActive = false;

    /**
     * 0 means not subscribed and 1 subscribed; refreshRightButton maps it to the add or cancel
     * icon, so each change needs a refresh afterwards.
     */
    int subscribeState = 0;
    private StringBuffer logBuffer = new StringBuffer();

    /**
     * Main type of the channel, passed to keyword search, to every statistics report and to the
     * TitleInfo built by subscribe.
     */
    String mainType = "";

    /**
     * These three flags join the news request and the related-words request, which can finish in
     * either order. splitReady is false only while a words request is pending, searchSucceeded
     * turns true when a fresh list has arrived, and splitApplied records that the list has been
     * shown, so only the callback that finishes second inserts the words row.
     */
    boolean splitReady = true;
    boolean searchSucceeded = false;
    boolean splitApplied = false;

    /**
     * initViews loads all four icons from the same two white drawables, so the day and night
     * variants look alike.
     */
    Drawable addIconDay;
    Drawable cancelIconDay;
    Drawable addIconNight;
    Drawable cancelIconNight;

    View searchContainer;
    ImageView searchImage;
    TextView searchText;
    /**
     * True from the moment a request starts until any of its callbacks runs.
     */
    boolean isLoading = false;
	/**
	 * 是否使用关键词搜索加载数据
	 */
    boolean useSearchFlow = true;
    /**
     * Page counter for ChannelNewsLoader: reset to 1 on a fresh load and raised by one before each
     * load-more request.
     */
    int pageIndex = 1;
    /**
     * End key of the last item received (getEndKey for news, getRowkey for pictures), sent with
     * the next page request; a fresh load clears it.
     */
    String pageKey = "";
	/**
	 * 频道的来源，表示从哪里跳入该频道的详细页面 1：大图频道推荐的频道 2：标签页面的频道 0: 关注的频道跳转
	 */
    int fromSource;
	/**
	 * 是否为搜索数据
	 */
    private int isSearch;
	/**
	 * 保存美女列表的数据
	 */
    List<BeautyInfo> beauties = new ArrayList<BeautyInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before setContentView so the inflated layout picks up the day or
        // night style.
        super.onCreate(savedInstanceState);
        if (BaseApplication.nightModeEnabled) {
            this.setTheme(R.style.night_feedback);
        } else {
            this.setTheme(R.style.day_feedback);
        }

        setContentView(R.layout.activity_subscribt);
        // The calls below must keep their order: initViews reads title and subscribeState from
        // readIntentExtras, and initListView starts the first load using catalogInfo and
        // useSearchFlow.
        AppUtil.setStatusBarRed(this);

		// 获取传过来的参数值
        readIntentExtras();
		// 初始化控件
        initViews();
		// 初始化ListView数据以及适配器
        initListView();
		// 设置相关点击事件的监听器
        bindListeners();
    }

	/**
	 * 设置相关点击事件的监听器
	 */
    private void bindListeners() {
		// 返回执行的逻辑
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

		// 进行频道关注和取消关注
        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state is set to 1 before refreshRightButton so the button switches to the
                // cancel icon.
                if (subscribeState == 0) {
                    subscribe(title);
                    subscribeState = 1;
					// 更换关注按钮的值
                    refreshRightButton();
                    // Source 1 reports type 1 with flag 1, source 0 only shows a toast and sends
                    // no report, and every other source reports StatReporter.typetwo with flag 0.
                    boolean saveToTop = true;
                    switch (fromSource) {
                        case 1:
                            saveToTop = true;
                            StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl, 1, title, saveToTop ? 1 : 0, mainType);
                            break;

                        case 0:
                            saveToTop = false;
                            AppUtil.showShortToast("已关注");
                            break;

                        default:
                            saveToTop = false;
                            StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl, StatReporter.typetwo, title, saveToTop ? 1 : 0, mainType);
                            break;
                    }
                    // The catalog record is added under the pinyin of the title, the same key
                    // unsubscribe removes; source 0 skips this step.
                    if (fromSource != 0) {
                        CatalogBuilder.getInstance().addSubscribe(SubScribtActivity.this, ValidationUtils.toPinyin(title));
                    }

                } else {
                    // unsubscribe resets subscribeState to 0 itself, so the refresh then draws the
                    // add icon for the current mode.
                    unsubscribe(title, rightButton);
                    refreshRightButton();
                }
            }
        });
    }

	/**
	 * 检测是否已关注
	 */
    private void checkSubscribed() {
        // The state is cleared first and set again only if the channel is still in the list.
        subscribeState = 0;
        refreshRightButton();
        // Matches on name only and stops at the first hit.
        for (int i = 0; i < userChannels.size(); i++) {
            TitleInfo info = userChannels.get(i);
            if (info.getName().equals(title)) {
                subscribeState = 1;
                refreshRightButton();
                break;
            }
        }
    }

	/**
	 * 更换关注的值
	 */
    private void refreshRightButton() {
        // Same four-way choice as in initViews, driven by night mode and subscribeState.
        if (BaseApplication.nightModeEnabled) {
            if (subscribeState == 0) {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(addIconNight, null, null, null);
                rightButton.setText("");
            } else {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(cancelIconNight, null, null, null);
                rightButton.setText("");
            }

        } else {
            if (subscribeState == 0) {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(addIconDay, null, null, null);
                rightButton.setText("");
            } else {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(cancelIconDay, null, null, null);
                rightButton.setText("");
            }
        }
    }

	/**
	 * 取消关注
	 * @param name 频道名称
	 * @param btn 取消按钮
	 */
    protected void unsubscribe(String name, TextView btn) {
        // These icons are replaced right away by the refreshRightButton call that follows
        // unsubscribe in the click listener.
        btn.setText("");
        if (BaseApplication.nightModeEnabled) {
            btn.setCompoundDrawablesWithIntrinsicBounds(addIconDay, null, null, null);
        } else {
            btn.setCompoundDrawablesWithIntrinsicBounds(addIconNight, null, null, null);
        }
        subscribeState = 0;
        int index = AppUtil.indexOfChannel(userChannels, name);
        TitleInfo titleInfo = userChannels.get(index);
        // Only entries with columntype 0 return to the front of otherChannels; columntype 1
        // entries, which subscribe creates for channels not found there, are dropped.
        if (titleInfo.getColumntype() == 0) {
            otherChannels.add(0, titleInfo);
        }
        AppUtil.showShortToast("取消订阅");
        userChannels.remove(index);
        // Removal uses the pinyin of the name, the key that addSubscribe receives.
        CatalogBuilder.getInstance().removeSubscribe(this, ValidationUtils.toPinyin(name));
        // 0：关注的频道跳转，1：大图频道展示频道跳转；2：标签页面的频道跳转
        if (fromSource == 1) {
            StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl, 1, name, 0, mainType);
        } else if (fromSource == 0) {
            // Unlike subscribe, source 0 also sends a report here, using StatReporter.type.
            StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl, StatReporter.type, name, 0, mainType);
        } else {
            StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl, StatReporter.typetwo, name, 0, mainType);
        }
    }

	/**
	 * 关注
	 * @param constant 关注的频道名称
	 */
    private void subscribe(String constant) {
        // The new entry uses the lowercase pinyin of the name as its first argument and starts
        // with 1 in the fourth.
        TitleInfo titleInfo = new TitleInfo(ValidationUtils.toPinyin(constant).toLowerCase(), constant, "", 1, mainType);
        Log.e("tag", "constant=====>" + constant);
        // contains and indexOf rely on TitleInfo.equals; when a matching unsubscribed entry
        // exists, that entry is moved instead, marked selected with columntype 0, otherwise the
        // new entry gets columntype 1.
        if (otherChannels.contains(titleInfo)) {
            int index = otherChannels.indexOf(titleInfo);
            titleInfo = otherChannels.remove(index);
            Log.e("tag", "constant=====>");
            titleInfo.setSelected(1);
			titleInfo.setColumntype(0);
        } else {
			titleInfo.setColumntype(1);
        }


        // The beauty channel is always stored with type "meinv", selected and columntype 0,
        // whichever branch ran above.
        if (getResources().getString(R.string.channel_name_meinv).equals(constant)){
            titleInfo.setType("meinv");
            titleInfo.setSelected(1);
            titleInfo.setColumntype(0);
        }
        titleInfo.setShowbadge(true);
        // Inserted at index 2, so userChannels must already hold at least two entries or add
        // throws IndexOutOfBoundsException; the first two entries keep their places.
        userChannels.add(2, titleInfo);

    }

	/**
	 * 新闻详情发起分析词的网络请求
	 */
    private void requestSplitWords() {
        // Set true again only on success; if the words request fails, splitReady stays false and
        // onNewsLoaded falls back to its two-second timer.
        splitReady = false;
        SimilarWordsLoader splitLoader = new SimilarWordsLoader();
        splitLoader.requestSimilarWords(this, title, new SplitWordsCallback(this, null));
    }

	/**
	 * 分析词的实现回调
	 */
    class SplitWordsCallback extends ToastErrorCallback {

        public SplitWordsCallback(Context context, Dialog dialog) {
            super(context, dialog);

        }

        @Override
        public boolean OnSucess(Object data) {
            List<String> words = (List<String>) data;
            // The words are wrapped in an otherwise empty NewsData so they can sit as a row at
            // position 1, right after the header row.
            splitWordsData = new NewsData("", "", "", "", "", null, 0, "");
            splitWordsData.setSplitWords(words);
            Log.e("tag", "isSplitSucess====>true");
            splitReady = true;
            // The news list has arrived but is not shown yet, so the words came second: insert
            // them and show the list. If the news is still pending, onNewsLoaded inserts them; if
            // the list is already shown, they are dropped.
            if (!splitApplied && searchSucceeded) {
                Log.e("tag", "isSearchSucess====>first1");
                if (null != words && words.size() > 0) {
                    newsSearchInfo.getNewsList().add(1, splitWordsData);
                }
                showState(3);
                splitApplied = true;
            }
            return super.OnSucess(data);
        }
    }

	/**
	 * 读取传进来的值
	 */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // A missing extra gives 0, the followed-channel source.
        fromSource = intent.getIntExtra("from", 0);
        catalogInfo = (SubscribtCatalogInfo) intent.getSerializableExtra("subcatalog");
		// 频道名称
        title = catalogInfo.getTitle();
		// 是否为搜索标签数据
        isSearch = catalogInfo.getIsSearch();
        imgUrl = catalogInfo.getImg();
        mainType = catalogInfo.getMaintype();
        userChannels = (ArrayList<TitleInfo>) intent.getSerializableExtra("userChannelList");
        otherChannels = (ArrayList<TitleInfo>) intent.getSerializableExtra("otherChannelList");

        subscribeState = 0;
        // The lookup compares a SubscribtCatalogInfo against TitleInfo elements, so the result
        // depends on the equals methods involved.
        if (userChannels.contains(catalogInfo)) {
			// 如果关注了该频道
            int index = userChannels.indexOf(catalogInfo);
            TitleInfo titleInfo = userChannels.get(index);
            subscribeState = 1;
            // A subscribed channel with columntype 0, or any channel found in otherChannels, takes
            // its type from the list and loads pages through ChannelNewsLoader; any other channel
            // stays on keyword search.
            if (titleInfo.getColumntype() == 0) {
                catalogInfo.setType(userChannels.get(index).getType());
                useSearchFlow = false;
            }
        } else {
            if (otherChannels.contains(catalogInfo)) {
				// 如果没有关注该频道
                int index = otherChannels.indexOf(catalogInfo);
                catalogInfo.setType(otherChannels.get(index).getType());
                useSearchFlow = false;
            }

            // This check sits in the else branch, so it applies only to channels that are not
            // subscribed.
            if (getResources().getString(R.string.channel_name_meinv).equals(catalogInfo.getTitle())){
                useSearchFlow = false;
            }
        }
    }

	/**
	 * 打印频道名称
	 * @param catalogList 频道列表
	 */
    private void printNames(ArrayList<TitleInfo> catalogList) {
        for (int i = 0; i < catalogList.size(); i++)
            Log.e("newspager", "name==" + catalogList.get(i).getName());
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // Both lists go back with result code 100 before super.onBackPressed finishes the
        // activity.
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        printNames(otherChannels);
        bundle.putSerializable("userChannelList", userChannels);
        bundle.putSerializable("otherChannelList", otherChannels);
        data.putExtras(bundle);
        setResult(100, data);
        Log.e("tag", "subActivity========>back");
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Marks this page as the current activity before the base class resumes.
        BaseApplication.currentActivity = this;
        super.onResume();
        // onResume and onPause report to MobclickAgent in pairs so the page time is counted.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	/**
	 * 初始化控件
	 */
    private void initViews() {
        addIconDay = getResources().getDrawable(R.drawable.subscribt_add_white);
        cancelIconDay = getResources().getDrawable(R.drawable.subscribt_cancel_white);
        addIconNight = getResources().getDrawable(R.drawable.subscribt_add_white);
        cancelIconNight = getResources().getDrawable(R.drawable.subscribt_cancel_white);
        titleBar = (View) findViewById(R.id.titlebar);
        titleBgImage = (ImageView) findViewById(R.id.bg_title);
        backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        titleText = (TextView) findViewById(R.id.text_titlebar_title);
        rightButton = (TextView) findViewById(R.id.text_titlebar_right);
        // The title comes from the channel info read in readIntentExtras.
        titleText.setText(title);
        rightButton.setVisibility(View.VISIBLE);

        // subscribeState is already set by readIntentExtras, so the first icon matches the
        // intent's lists.
        if (BaseApplication.nightModeEnabled) {
            if (subscribeState == 0) {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(addIconNight, null, null, null);
                rightButton.setText("");
            } else {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(cancelIconNight, null, null, null);
                rightButton.setText("");
            }
        } else {
            if (subscribeState == 0) {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(addIconDay, null, null, null);
                rightButton.setText("");
            } else {
                rightButton.setCompoundDrawablesWithIntrinsicBounds(cancelIconDay, null, null, null);
                rightButton.setText("");
            }
        }
    }

	/**
	 * 初始化ListView数据以及适配器
	 */
    private void initListView() {
        rootView = findViewById(R.id.root_view);
        searchContainer = findViewById(R.id.content_onsearch);
        searchImage = (ImageView) findViewById(R.id.img_onsearch);
        searchText = (TextView) findViewById(R.id.text_onsearch);

        listView = (XListView) findViewById(R.id.listview_news);
        // Pull to refresh and pull to load more are both switched off.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setOnScrollListener(this);
        // The first load shows the loading state and hides the list until a callback decides what
        // to show.
        loadNews(false);

        // At this point both adapters are still null, so only the status bar and background
        // change.
        refreshTheme();
    }

	/**
	 * 改主题颜色
	 */
    public void refreshTheme() {
        AppUtil.setStatusBarRed(this);
        if (BaseApplication.nightModeEnabled) {
            rootView.setBackgroundResource(R.color.bg_news_night);
        } else {
            rootView.setBackgroundResource(R.color.bg_news_day);
        }

        // The adapters exist only after the list has been shown once, hence the null checks.
        if (newsAdapter != null) {
            newsAdapter.notifyDataSetChanged();
        }

        if (beautyAdapter != null){
            beautyAdapter.notifyDataSetChanged();
        }
    }

	/**
	 * 保存title与Key值
	 * @param title 标题
	 * @param key key值
	 */
    public void setSearchKeys(String title, String key, String lastcol, String splitwords) {
        // Called by onNewsLoaded with the values returned by the search, which the next keyword
        // search sends back.
        this.title = title;
        stKey = key;
        this.lastCol = lastcol;
        this.splitWords = splitwords;

    }

    void showState(int state) {
        // 2 hides both views, 3 shows only the list, 4 shows the loading animation, 5 the failure
        // image and 6 the not-found image; the status area and the list are never visible
        // together.
        switch (state) {
            case 2:
                showSearchStatus(false, 4);
                bindAdapter(false);
                break;
            case 3:
                showSearchStatus(false, 4);
                bindAdapter(true);
                break;
            case 4:
                showSearchStatus(true, 4);
                bindAdapter(false);
                break;
            case 5:
                showSearchStatus(true, 5);
                bindAdapter(false);
                break;
            case 6:
                showSearchStatus(true, 6);
                bindAdapter(false);
                break;
        }
    }

    private void showSearchStatus(boolean show, int state) {
        if (!show) {
            searchContainer.setVisibility(View.GONE);
        } else {
            searchContainer.setVisibility(View.VISIBLE);
            switch (state) {
                case 4:
                    // The frame animation is reloaded from its resource and restarted each time
                    // state 4 is shown.
                    searchImage.setBackgroundResource(R.anim.frame_anim);
                    AnimationDrawable anim = (AnimationDrawable) searchImage.getBackground();
                    anim.start();
                    if (nightMode == 0) {
                        searchText.setText("正在努力搜索你喜欢的新闻");
                    } else {
                        searchText.setText("正在努力推荐您感兴趣的内容");
                    }
                    break;
                case 5:
                    searchImage.setBackgroundResource(R.drawable.fail_loading);
                    if (nightMode == 0) {
                        searchText.setText("搜索失败，请检查网络");
                    } else {
                        searchText.setText("网络异常，请检查网络");
                    }
                    break;
                case 6:
                    searchImage.setBackgroundResource(R.drawable.history_not_found);
                    if (nightMode == 0) {
                        searchText.setText("您搜索的新闻或许未在地球发生");
                    } else {
                        searchText.setText("未搜索到相关新闻，换个词试试吧");
                    }
                    break;
            }
        }
    }

	/**
	 * 进行适配
	 * @param show 是否显示列表
	 */
    private void bindAdapter(boolean show) {
        // A new adapter is built every time the list is shown, so a second showState(3) for the
        // same load rebinds it from the current data.
        if (!show) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            String meinvName = getResources().getString(R.string.channel_name_meinv);
            // The adapter is chosen by comparing the channel title with the beauty channel name
            // from resources.
            if (catalogInfo.getTitle().equals(meinvName)){
                beautyAdapter = new BeautyAdapter(this, beauties, 2);
                beautyAdapter.setOnKeywordSearchListener(new BeautyAdapter.OnKeywordSearchListener() {
                    @Override
                    public void keywordSearch(String splitword) {
                        // Tapping a related word opens the search screen with that word.
                        BaseApplication.jumpSearchActivity(SubScribtActivity.this, splitword);
                    }
                });
                listView.setAdapter(beautyAdapter);
                beautyAdapter.notifyDataSetChanged();
            } else {
                // The news adapter gets the current newsSearchInfo together with both channel
                // lists.
                newsAdapter = new NewsSearchAdapter(this, newsSearchInfo, 2, 2, userChannels, otherChannels);
                newsAdapter.setOnKeywordSearchListener(new NewsSearchAdapter.OnKeywordSearchListener() {
                    @Override
                    public void keywordSearch(String splitword) {
                        // Tapping a related word opens the search screen with that word.
                        BaseApplication.jumpSearchActivity(SubScribtActivity.this, splitword);
                    }
                });
                listView.setAdapter(newsAdapter);
                newsAdapter.notifyDataSetChanged();
            }
        }

    }

	/**
	 * 加载新闻列表
	 * @param isLoadMore 是否为加载更多
	 */
    public void loadNews(boolean isLoadMore) {
        if (!isLoadMore) {
            // A fresh load hides the list and starts the loading animation.
            showState(4);
			// 从标签页面的频道进来时
            if (fromSource == 2) {
                requestSplitWords();// 搜索相关的分析词
            }
        }
        Log.e("tag", title + "====>" + ValidationUtils.toPinyin(title));
        isLoading = true;
        // Keyword search sends the stored continuation values; the channel path pages by number
        // instead. Example: the first load uses page 1, and later load-more calls use 2, 3 and so
        // on.
        if (useSearchFlow) {
            NewsListCallback callback = new NewsListCallback(this, isLoadMore, null);
            new KeywordSearchLoader().search(this, title, stKey, lastCol, splitWords, mainType, callback);
        } else {
            if (isLoadMore) {
                pageIndex++;
            } else {
                pageIndex = 1;
                pageKey = "";
            }
            new ChannelNewsLoader(this, catalogInfo.getType(), pageIndex, pageKey, new NewsListCallback(this, isLoadMore, null)).load();//.请求接口
        }
        // The flags are reset after the request is issued and belong to this load.
        isActive = true;
        splitApplied = false;
        searchSucceeded = false;
    }

	/**
	 * 加载新闻的异步回调
	 */
    class NewsListCallback extends ToastErrorCallback {
        boolean isLoadMore;

        public NewsListCallback(Context context, boolean isLoadMore, Dialog dialog) {
            super(context, dialog);
            this.isLoadMore = isLoadMore;
        }

        @Override
        public boolean OnSucess(Object data) {
            isLoading = false;
            // Results that arrive while isActive is false are dropped, but isLoading is still
            // cleared.
            if (!isActive) {
                return true;
            }
            // The beauty channel is detected here by a literal title, not by the resource string
            // used in bindAdapter.
            if (catalogInfo.getTitle().equals("美女")){
                onBeautyLoaded(isLoadMore,data);
            } else {
                onNewsLoaded(isLoadMore, data);
            }
            return super.OnSucess(data);
        }

        public NewsSearchAdapter getNewsAdapter() {
            return newsAdapter;
        }

        @Override
        public boolean onError(int errorType) {
            isLoading = false;
            if (!isActive) {
                return true;
            }
            // A failed load-more passes null to append on the news adapter; a failed fresh load
            // shows the not-found state for error type 6 and the failure state, plus the base
            // class handling, for any other type.
            if (isLoadMore) {
                getNewsAdapter().appendNewsData((List<NewsData>) null);// 恢复被滑动到最后的状态
            } else {
                if (errorType == 6) {
                    showState(6);
                } else {
                    showState(5);
                    return super.onError(errorType);
                }
            }
            return true;
        }

        @Override
        public boolean onNotWorkError() {
            // Network errors follow the same split: load-more appends null, a fresh load shows the
            // failure state.
            isLoading = false;
            if (!isActive) {
                return true;
            }
            if (isLoadMore) {
                getNewsAdapter().appendNewsData((List<NewsData>) null);
            } else {
                showState(5);
                return super.onNotWorkError();
            }
            return true;
        }
    }

	/**
	 * 类型为文章的频道页面的详情页
	 * @param isLoadMore 是否加载更多
	 * @param data 加载的对象
	 * @return 状态码
	 */
    private boolean onNewsLoaded(boolean isLoadMore, Object data) {
        // pageKey is taken from the last item even on fresh loads; an empty page keeps the
        // previous key.
        newsSearchInfo = (NewsSearchInfo) data;
        List<NewsData> news = newsSearchInfo.getNewsList();
        if (null != news && news.size() > 0) {
            pageKey = news.get(news.size() - 1).getEndKey();
        }
        if (isLoadMore) {
            newsAdapter.appendNewsData(news);
        } else {
            List<Image> images = new ArrayList<Image>();
            Image image = new Image();
            image.setSrc(imgUrl);
            images.add(image);
            // Example: a result list [a, b] becomes [header, a, b], and with related words
            // [header, words, a, b].
            newsSearchInfo.getNewsList().add(0, new NewsData("", title, "", "", "", images, 0, null));
            // Stores the keys returned by this search for the next keyword search.
            setSearchKeys(title, newsSearchInfo.getStkey(), newsSearchInfo.getLastcol(), newsSearchInfo.getSplitwordsarr());
            searchSucceeded = true;
            Log.e("tag", "isSearchSucess====>true");
            // splitReady is true when no words request was made or it already returned;
            // splitWordsData is non-null only in the second case, so the words row is added only
            // then.
            if (splitReady) {
                Log.e("tag", "splitSucess====>first");
                if (splitWordsData != null && splitWordsData.getSplitWords() != null && splitWordsData.getSplitWords().size() > 0) {
                    newsSearchInfo.getNewsList().add(1, splitWordsData);
                }
                showState(3);
                splitApplied = true;
            } else {
                // Words still pending: show the list after 2000 ms unless SplitWordsCallback shows
                // it first; the Handler posts to the looper of the thread running this callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isActive) {
                            showState(3);
                        }
                        // splitApplied is set even when the page is inactive, so a late words
                        // reply no longer inserts its row.
                        splitApplied = true;
                    }
                }, 2000L);
            }
		}

        return true;
    }

	/**
	 * 美女相关的实现逻辑
	 * @param isLoadMore 是否为加载更多
	 * @param data 数据对象
	 * @return 1：成功
	 */
    private boolean onBeautyLoaded(boolean isLoadMore, Object data){
        // The response is a list of picture entries; the last entry's rowkey becomes the next
        // pageKey.
        List<BeautyInfo> beautyInfos = (List<BeautyInfo>) data;
        if (null != beautyInfos && beautyInfos.size() > 0) {
            pageKey = beautyInfos.get(beautyInfos.size() - 1).getRowkey();
        }
        if (isLoadMore) {
            beautyAdapter.appendBeauties(beautyInfos);
        } else {
            // A fresh load rebuilds beauties, the list given to BeautyAdapter: a "head" row with
            // the channel image first, then the results.
            beauties.clear();
            List<Image> images = new ArrayList<Image>();
            Image image = new Image();
            image.setSrc(imgUrl);
            images.add(image);
            BeautyInfo beautyInfo = new BeautyInfo();
            beautyInfo.setType("head");
            beautyInfo.setMiniimg(images);
            beauties.add(0,beautyInfo);
            beauties.addAll(beautyInfos);
            searchSucceeded = true;
            Log.e("tag", "isSearchSucess====>true");
            // Pictures have no words row, so the list is shown once per load.
            if (!splitApplied) {
                showState(3);
                splitApplied = true;
            }
        }
        return true;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At position 1 the alpha is the scrolled fraction of the first child. Example: height 200
        // and top -50 give i = 50 and alpha 0.25; values outside 0 to the height leave the alpha
        // unchanged.
        if (firstVisibleItem == 1) {
            View firstView = view.getChildAt(0);
            if (null != firstView) {
                int itemHeight = firstView.getHeight();
                int i = -firstView.getTop();
                if (i > itemHeight || i < 0) {
                    return;
                }
                ViewHelper.setAlpha(titleBgImage, (float) i / itemHeight);
            }
        } else if (firstVisibleItem > 1) {
            // Further down the background is fully opaque; at position 0 it is fully transparent.
            ViewHelper.setAlpha(titleBgImage, 1.0F);
        } else {
            ViewHelper.setAlpha(titleBgImage, 0.0F);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 31 both lists are refilled in place, so objects already holding them keep
        // the same list references, and the subscription state is then recomputed by name.
        if (requestCode == 31) {
            userChannels.clear();
            userChannels.addAll((ArrayList<TitleInfo>) data.getSerializableExtra("userChannelList"));
            otherChannels.clear();
            otherChannels.addAll((ArrayList<TitleInfo>) data.getSerializableExtra("otherChannelList"));
            checkSubscribed();
        }
    }


    @Override
    @SuppressLint("NewApi")
    protected void update(NotifyMsgEntity msg) {
        super.update(msg);
        // Message code 17 recreates the page so onCreate reapplies the theme; recreate exists only
        // from API level 11, hence the version check.
        if (msg.getCode() == 17) {
            if (Build.VERSION.SDK_INT >= 11) {
                recreate();
            }
        }
    }
}
