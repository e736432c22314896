/*
 * Shows one subscribed news channel as a pull-to-refresh list, filled from a per-channel cache on
 * first show and refetched on the executor. Fetched rows land in newsList. saveRefreshState caches
 * them with a 20-minute expiry, saveNewsIds stores their URLs for the next update count, and
 * buildDisplayList copies them into displayList, which the adapter draws. Worker tasks post back
 * to the main thread, and the loading flag keeps refreshIfIdle, loadMoreData and the handler from
 * starting another fetch.
 */
package com.oa.eastfirst.fragemnt;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.adapter.NewsAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.news.NewsSearchCache;
import com.oa.eastfirst.news.NewsSearchProtocol;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.RefreshListview;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DateUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class SubscribeNewsFragment extends NewsFragment {
    /**
     * Set by SubscribeHandler on first show; onLoad then serves cachedList without a network call
     * and clears it.
     */
    boolean needFirstLoad;
    /**
     * True while a fetch runs; written through the synchronized setter from worker threads and
     * read on the main thread.
     */
    private boolean loading;
    String mainType;
    private String titleType;
    String titleName;
    int index;
    List<NewsSearchInfo.NewsData> newsList;
    MainActivity activity;
    NewsTabPager callback;
    NewsSearchProtocol newsLoader;
    private LinearLayout rootLayout;
    private boolean weatherFlag;
    /**
     * City sent with every search request, starting at the default city.
     */
    String cityName = MainUrls.DEFAULT_CITY;
    private PreferenceStore preferences = PreferenceStore.getInstance();
    /**
     * Set to null in onDestroyView, so postAutoRefresh does nothing while the view is gone.
     */
    private Handler uiHandler = new Handler();
    private Runnable autoRefreshTask = new WeatherRefreshRunnable(this);
    Handler handler = new SubscribeHandler(this);
    Handler messageHandler = new SubscribeMessageHandler(this);

    private final String tag = "NewsFragment";
    final Object lock = new Object();
    private final int refreshMode = 0;
    private final int loadMoreMode = 1;

    RefreshListview listView;
    NewsAdapter adapter;
    /**
     * The adapter receives this list object in onSuccessedView, so the code here edits it in place
     * rather than replacing it.
     */
    List<NewsSearchInfo.NewsData> displayList = new ArrayList<NewsSearchInfo.NewsData>();
    /**
     * Copy of the last fetched list made by saveNewsIds; buildDisplayList prefers it over newsList
     * when it is non-empty.
     */
    private List<NewsSearchInfo.NewsData> cachedDisplayList = new ArrayList<NewsSearchInfo.NewsData>();

    private final String newsIdsCacheKey = "news_ids_cache";
    private StringBuffer newsIdsBuffer = new StringBuffer();
    /**
     * Collects URLs across saveNewsIds calls; buildDisplayList resets it and then seeds it from
     * newsIdsBuffer.
     */
    private StringBuffer newsIdsCacheBuffer = new StringBuffer();

    boolean firstShow = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initArguments must run before initCache, because the cache is keyed by the titleType
        // read from the arguments.
        initArguments();
        activity = (MainActivity)getActivity();
        setLoading(false);
        initCache();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initArguments() {
        // With no bundle the fields get empty strings, index 0 and no weather row; a bundle
        // lacking a key yields null from getString.
        Bundle arguments = this.getArguments();
        setTitleType(arguments != null ? arguments.getString("titletype") : "");
        mainType = arguments !=null? arguments.getString("maintype"):"";
        titleName = arguments != null ? arguments.getString("titleName") : "";
        index = arguments != null ? arguments.getInt("index") : 0;
        weatherFlag = arguments != null? arguments.getBoolean("weather"):false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending auto-refresh keeps it from firing against the destroyed list.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(autoRefreshTask);
            uiHandler = null;
        }
    }

    public void refreshFromNetwork() {
        ExecutorHolder.getInstance().execute(new SubscribeRefreshRunnable(this));
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }


    @SuppressLint("NewApi")
    @Override
    public View onSuccessedView() {
        buildDisplayList();
        initRefreshTime();
        listView = new RefreshListview(AppUtil.getAppContext(), getTitleType());
        adapter = new NewsAdapter(displayList, this, activity,listView,callback,weatherFlag,titleName);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setFadingEdgeLength(0);
        if (BaseApplication.nightModeEnabled) {
            listView.setBackgroundResource(R.color.listview_background_night);
        } else {
            listView.setBackgroundResource(R.color.listview_background);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 回弹效果禁用
        }
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnSearchListener(new SubscribeSearchListener(this));
        listView.setOnItemClickListener(new SubscribeItemClickListener(this));
        setLoading(false);
        return listView;
    }

    /**
     * Counts items whose URL is not found in the IDs stored by the previous saveNewsIds for this
     * channel. With nothing stored (null) every item counts; with an empty stored string none
     * does. Example: stored "u1,u2," with items u1 and u3 gives 1, so the tip names 1 update. A
     * null newsList returns the no-update tip.
     */
    final String getUpdateTip() {
        String tip = "暂无更新，休息会儿";
        if (newsList != null) {
            String oldIds = EastNewsPrefs.getString(AppUtil.getAppContext(),
                    "top20news_id" + getTitleType(), null);
            int count = 0;
            for (final NewsSearchInfo.NewsData item : newsList) {
                if (oldIds != null && (TextUtils.isEmpty(oldIds) || oldIds.contains(item.getUrl()))) {
                    continue;
                }
                count++;
            }
            if (count == 0) {
                tip = "暂无更新，休息会儿 ";
            } else if (count > 0) {
                tip = AppConfig.appName + "为您推荐" + count + "条更新";
            }else{
                tip = "暂无更新，休息会儿";
            }
        }
        return tip;
    }

    /**
     * Writes a refresh time and its formatted text only when nothing is stored yet for the
     * channel; later refresh_time values come from saveRefreshState.
     */
    private void initRefreshTime() {
        long tVersion = EastNewsPrefs.getLong(AppUtil.getAppContext(), "refresh_time"
                + getTitleType(), 0L);
        if (tVersion == 0) {
            long millis = System.currentTimeMillis();
            String lastUpdate = AppUtil.formatLastUpdate(millis, tVersion);
            EastNewsPrefs.saveLong(AppUtil.getAppContext(),  "refresh_time" + getTitleType(),
                    millis);
            EastNewsPrefs.saveString(AppUtil.getAppContext(),  "refresh_time_format" + getTitleType(),
                    lastUpdate);
        }
    }

    /**
     * Replaces cachedDisplayList with newsList and appends each URL plus a comma to
     * newsIdsCacheBuffer, saving the whole buffer as the channel's top20news_id after each item.
     * The buffer is not cleared here, so IDs build up until buildDisplayList resets it. Does
     * nothing when newsList is null.
     */
    final void saveNewsIds() {
        if (newsList != null) {
            cachedDisplayList.clear();
            newsIdsBuffer.delete(0, newsIdsBuffer.length());
            for (final NewsSearchInfo.NewsData item : newsList) {
                newsIdsCacheBuffer.append(item.getUrl() + ",");
                EastNewsPrefs.saveString(AppUtil.getAppContext(), "top20news_id"
                        + getTitleType(), newsIdsCacheBuffer.toString());
                cachedDisplayList.add(item);
            }
        }
    }

    /**
     * Refills displayList in place from cachedDisplayList, or from newsList when that copy is
     * empty. For a weather channel, it then puts a weather_flag row first while the date stored
     * under titleName + "_date" is not today, and removes the row once that date matches. Example:
     * [a, b] with no stored date becomes [weather, a, b].
     */
    final void buildDisplayList() {
        if (newsList != null && displayList != null) {
            displayList.clear();
            newsIdsCacheBuffer.delete(0, newsIdsCacheBuffer.length());
            if (cachedDisplayList != null && cachedDisplayList.size() != 0) {
                displayList.addAll(cachedDisplayList);
            } else {
                displayList.addAll(newsList);
            }
            newsIdsCacheBuffer.append(newsIdsBuffer.toString());

            if (weatherFlag && !DateUtil.getCurrentDate().equals(preferences.getString(titleName + "_date", ""))) {
                // The type check stops repeated rebuilds from adding a second weather row; an
                // empty list gets none.
                if (displayList.size() > 0 && !displayList.get(0).getType().equals("weather_flag")) {
                    NewsSearchInfo.NewsData data = new NewsSearchInfo.NewsData();
                    data.setType("weather_flag");
                    data.setTitle(titleName);
                    displayList.add(0, data);
                }
            } else {
                if (weatherFlag && displayList.size() > 0 && displayList.get(0).getType().equals("weather_flag")) {
                    displayList.remove(0);
                }
            }
        } else {
            // With no newsList the rows are kept, and only a stale weather row is dropped once
            // today's date is stored.
            if (weatherFlag) {
                if (DateUtil.getCurrentDate().equals(preferences.getString(titleName + "_date", ""))) {
                    if (displayList != null && displayList.size() > 0 && displayList.get(0).getType().equals("weather_flag")) {
                        displayList.remove(0);
                    }
                }
            }
        }
    }

    /**
     * Applies a finished fetch on the main thread. A non-empty newsList ends the pull with the
     * tip, renews the 20-minute expiry and rebuilds displayList. Otherwise the pull ends with a
     * failure text, the error view replaces the list only if nothing has been shown yet, the pager
     * schedules a channel reload and RefreshFailedThread starts. In both cases the adapter is
     * notified and loading is cleared.
     */
    public void refreshUI(String message) {
        Log.e("tasg","refreshUI========>");
        if (newsList != null && newsList.size() > 0) {
            System.out.println("这次成功");
            listView.setRefreshFinshed(true, message);
            showSuccessedView(true);
            saveValidTime();
            buildDisplayList();
            loadState = 0;
        } else {
            listView.setRefreshFinshed(false, "网络连接失败");
            if (displayList.size() == 0) { //第一次就加载失败
                showSuccessedView(false);
                showErrorView(true);
            }
            if (callback != null) {
                callback.scheduleChannelReload();
            }
            new RefreshFailedThread(this).start();
        }
        adapter.notifyDataSetChanged();
        setLoading(false);
    }

    /**
     * A pull made while a fetch is running is ignored here.
     */
    public void refreshIfIdle() {
        if (!isLoading()) {
            ExecutorHolder.getInstance().execute(new RefreshNewsTask(this));
        }
    }

    /**
     * autoRefreshTask runs 500 ms later; nothing is posted while uiHandler is null.
     */
    final void postAutoRefresh() {
        if (uiHandler != null) {
            uiHandler.postDelayed(autoRefreshTask, 500);
        }
    }

    //保存缓存过期时间
    private void saveValidTime() {
        // 20 * 60 * 1000 = 1,200,000 ms, so data counts as fresh for 20 minutes after this call.
        final Long validTime = System.currentTimeMillis() + 20 * 60 * 1000;
        EastNewsPrefs.saveLong(
                AppUtil.getAppContext(),
                getTitleType() + "validTime",
                validTime);
    }

    private long getValidTime() {
        long validTime = EastNewsPrefs.getLong(AppUtil.getAppContext(), getTitleType() + "validTime", 0L);
        return validTime;
    }

    /**
     * With no saved time the stored value is 0, so the channel counts as expired until the first
     * save.
     */
    final boolean isExpired() {
        final Long currTime = System.currentTimeMillis();
        final Long validTime = getValidTime();
        return currTime > validTime;
    }

    /**
     * Only a non-empty newsList replaces the channel cache with searchInfo at position 0, renews
     * the expiry and stamps refresh_time, so an empty or failed fetch leaves the old cache in
     * place.
     */
    final void saveRefreshState() {
        if (newsList != null && newsList.size() > 0) {
            cacheManager.clearSearchInfo();
            cacheManager.saveSearchInfo(searchInfo, 0);
            saveValidTime();
            long millis = System.currentTimeMillis();
            EastNewsPrefs.saveLong(AppUtil.getAppContext(), "refresh_time" + getTitleType(),
                    millis);
        }
    }

    @Override
    public void loadMoreData(int type) {
        if (!isLoading()) {
            if (displayList.size() == 0) {
                setRefreshStateView();
            }
            Log.e("tag","ref=======>");
            ExecutorHolder.getInstance().execute(new ForceRefreshTask(this));
        }
    }

    private NewsSearchCache cacheManager;
    private List<NewsSearchInfo.NewsData> cachedList;

    /**
     * Creates the channel's cache once and reads its last saved list into cachedList, which onLoad
     * shows on first display.
     */
    private void initCache() {
        if (cacheManager == null) {
            cacheManager = new NewsSearchCache(getActivity(), getTitleType());
        }
        cachedList = cacheManager.getSearchInfo().getNewsList();
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // A kept fragment placed again after a channel reload gets back the handler that
        // onDestroyView let go, and the weather refresh that was taken off it.
        if (uiHandler == null) {
            uiHandler = new Handler();
            postAutoRefresh();
        }
        // Message 0 goes out only while nothing is displayed; SubscribeHandler then chooses
        // between showing the cache and asking the pager to reload.
        if (displayList == null || displayList.size() == 0) {
            if (titleType != null && cityName != null && titleName != null) {
                handler.sendEmptyMessage(0);
            } else {
                handler.sendEmptyMessage(0);
            }
        }
    }

    NewsSearchInfo searchInfo;
    @Override
    public LoadingPage.ResultState onLoad(String code) {
        setLoading(true);
        if (newsLoader == null) {
            newsLoader = new NewsSearchProtocol(callback);
        }

        LoadingPage.ResultState ret;
        if (needFirstLoad) {
            newsList = cachedList;
            setLoading(false);
            if (newsList != null && newsList.size() > 1) {
                if (isExpired()) {
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    postAutoRefresh();
                }
            } else {
                handler.sendEmptyMessageDelayed(1, 100);
            }
            needFirstLoad = false;
            if (newsList == null || newsList.size() == 0) {
                ret = LoadingPage.ResultState.STATE_REFRESH;
            } else {
                ret = check(newsList);
            }
        } else {
            if (code == null) {
                NewsSearchInfo fetched = null;
                // Up to four attempts run (i from 0 to 3), stopping once a response holds more
                // than one item. fetched keeps the last non-null response, and if every attempt
                // fails, newsList keeps its earlier value.
                for (int i = 0; i <= 3; i++) {
                    searchInfo = newsLoader.searchNews("refresh", cityName, titleName, "", "", "",mainType);
                    if (searchInfo != null) {
                        fetched = searchInfo;
                        newsList = searchInfo.getNewsList();
                        if (newsList != null && newsList.size() > 1)
                            break;
                    }
                }
                if (fetched != null) {
                    searchInfo = fetched;
                    saveRefreshState();
                }
            } else {
                searchInfo = newsLoader.searchNews("refresh", cityName, titleName, "", "", "",mainType);
                // When a code is given there is a single attempt, and a null response returns
                // STATE_ERROR at once.
                if (searchInfo == null) {
                    ret = LoadingPage.ResultState.STATE_ERROR;
                    return ret;
                }
                newsList = searchInfo.getNewsList();
            }
            setLoading(false);
            ret = check(newsList);
        }
        return ret;
    }

    /**
     * Set to 0 when more can load, 2 after a short last page and -1 after a failed load; see
     * ListUpdateTask.
     */
    public int loadState;
    private int lastLoadMorePosition;
    TextView loadMoreErrorView;
    LinearLayout loadMoreLayout;
    /**
     * Inflates a new footer and wires its error text to retry. A repeat request for the same
     * position as last time hides the loading row. updateLoadMoreView then sets the footer to
     * match loadState.
     */
    public View createLoadMoreView(int position) {
        View view = AppUtil.inflateView(R.layout.load_more);
        loadMoreErrorView = (TextView) view.findViewById(R.id.load_more_error_tv);
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_load_more);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root_view);

        loadMoreErrorView.setOnClickListener(new RetryClickListener(this));
        if (lastLoadMorePosition != position) {
            lastLoadMorePosition = position;
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root_view);
        } else {
            loadMoreLayout.setVisibility(View.GONE);
        }

        updateLoadMoreView(listView,
                callback, loadState, loadMoreErrorView, loadMoreLayout, rootLayout);
        return view;
    }


    /**
     * Fetches the next page using the paging values of the last response, or a first page if
     * nothing was fetched yet. A non-null response becomes the new searchInfo, so the next call
     * continues after it. A non-empty page is cached at offset displayList.size(); for example, 20
     * shown items place it at 20. Returns null on failure.
     */
    final List<NewsSearchInfo.NewsData> loadMoreNews() {
        List<NewsSearchInfo.NewsData> morelist = null;
        int listSize = displayList.size() - 1;
        NewsSearchInfo result;
        if (searchInfo != null) {
            result = newsLoader.searchNews("next", cityName,titleName , searchInfo.getStkey(),
                    searchInfo.getLastcol(), searchInfo.getSplitwordsarr(), mainType);
        } else {
            result = newsLoader.searchNews("refresh", cityName,titleName, "", "", "",mainType);
        }
        if (result != null) {
            searchInfo = result;
            morelist = searchInfo.getNewsList();
            if (morelist != null && morelist.size() > 0) {
                Log.d("NewsFragment", "List = " + displayList.size() + "     dataMore = "
                        + morelist.size());
                cacheManager.saveSearchInfo(searchInfo, displayList.size());
            }
        }
        return morelist;
    }

    /**
     * Runs SubscribeLoadRunnable on the executor; RetryClickListener calls this after resetting
     * loadState.
     */
    public void retryLoad() {
        ExecutorHolder.getInstance().execute(new SubscribeLoadRunnable(this));
    }

    /**
     * Only onRefreshing acts; the notify-bar events are ignored.
     */
    class RefreshListener implements RefreshListview.OnRefreshListener {

        @Override
        public void onRefreshing() {
            System.out.println("正在刷新，访问网络");
            refreshIfIdle();
        }

        @Override
        public void onNotifyViewShow(String message) {
        }

        @Override
        public void onNotifyViewHidden(boolean needAnim) {

        }
    }




    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RefreshListview getListView() {
        return listView;
    }

    @Override
    public void refreshListView() {
        refreshFromNetwork();
    }

    @Override
    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }
    @Override
    public void setCallback(NewsTabPager callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    @Override
    public void applyNightMode() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoaded(List newsList) {
        this.newsList = newsList;
        saveRefreshState();
        String message = getUpdateTip();
        saveNewsIds();
        AppUtil.runOnMainThread(new SubscribeSelectTopRunnable(this, message));
    }


    /**
     * Appends a page on the main thread and sets loadState from the page size. 19 or more items
     * keep loading on (0). Fewer items end it (2), set the global no_more flag and leave the
     * footer untouched. Null marks a failure (-1). Example: 20 items keep loading, while 12 end
     * it.
     */
    class ListUpdateTask implements Runnable {
        private List<NewsSearchInfo.NewsData> list;

        ListUpdateTask(List<NewsSearchInfo.NewsData> list) {
            this.list = list;
        }

        @Override
        public void run() {
            boolean hasMore = true;
            if (list != null) {
                if (list.size() >= 19) {
                    loadState = 0;
                } else if (list.size() < 19 && list.size() >= 0) {
                    loadState = 2;
                    hasMore = false;
                    BaseApplication.appKey = "no_more";
                }
            } else {
                loadState = -1;
            }
            if (list != null) {
                displayList.addAll(list);
                adapter.notifyDataSetChanged();
            }

            if (hasMore) {
                updateLoadMoreView(listView,
                        callback, loadState, loadMoreErrorView, loadMoreLayout, rootLayout);
            }
        }
    }
}
