/*
 * Shows one news channel as a pull-to-refresh list. A disk cache of top news seeds the first load,
 * and later loads fetch fresh items on a shared background executor. onLoad and onDataLoaded fill
 * topNews. rebuildList copies either the cached top-20 snapshot or topNews into newsList, the list
 * the adapter draws, and may put a weather marker at its head. Refresh-time, validity and id keys
 * in preferences carry the channel type, so each channel keeps its own timers. The loading flag
 * makes refreshIfIdle and loadMoreData skip new work while a load is running.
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
import com.oa.eastfirst.adapter.NewsListAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.news.NewsListProtocol;
import com.oa.eastfirst.news.TopNewsCache;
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
public class GeneralNewsFragment extends NewsFragment {
    RefreshListview listView;
    NewsListAdapter adapter;
    LinearLayout loadMoreLayout;
    TextView loadMoreErrorView;
    private String titleType;
    private String titleURL;
    String titleName;
    Handler refreshHandler;
    Handler messageHandler;
    private final String logTag = "NewsFragment";
    MainActivity mainActivity;
    NewsTabPager callback;
    /**
     * Set true by onLoad while fetching and cleared when it returns or when the UI finishes a
     * refresh.
     */
    private boolean loading;
    /**
     * Holds stateNormal, stateError or stateNoMore from NewsFragment and decides what the
     * load-more footer shows.
     */
    public int loadState;
    /**
     * Position of the last footer built; a second request for the same position hides its progress
     * row.
     */
    private int lastIndex;
    List<TopNewsInfo> newsList = new ArrayList<TopNewsInfo>();
    /**
     * Copy of the last fetched topNews, made by saveTop20Ids; while it is non-empty, rebuildList
     * uses it in place of topNews.
     */
    private List<TopNewsInfo> cachedTop20 = new ArrayList<TopNewsInfo>();
    private TopNewsCache newsCache;
    private List<TopNewsInfo> cachedNews;
    NewsListProtocol dataLoader;
    private StringBuffer tempBuffer = new StringBuffer();
    /**
     * Comma-joined URLs of top news, stored under "top20news_id" plus the channel type.
     * getUpdateTip compares new items against that stored string.
     */
    private StringBuffer idBuffer = new StringBuffer();
    int index;

    boolean initialized = true;
    List<TopNewsInfo> topNews;
    private boolean weatherEnabled = false;
    private Handler handler;
    private Runnable loadRunnable;
    private LinearLayout rootLayout;
    private final String newsIdsCacheKey = "news_ids_cache";
    private final PreferenceStore prefsHelper = PreferenceStore.getInstance();
    /**
     * When true, onLoad serves the disk cache instead of the network and then clears the flag.
     */
    boolean firstLoad;

    final Object lock = new Object();
    private final int initialState = 0;
    /**
     * Message code that onLoad sends to refreshHandler when the cached list is thin or its
     * validity window has passed.
     */
    private final int refreshState = 1;

    public GeneralNewsFragment() {
        // A Handler built with no arguments binds to the constructing thread's looper, so posted
        // tasks run on that thread.
        handler = new Handler();
        loadRunnable = new WeatherBroadcastTask(this);
        refreshHandler = new GeneralHandler(this);
        messageHandler = new GeneralMessageHandler(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must be read before initCache, because the cache is keyed by titleURL and the
        // title type.
        initArguments();
        initCache();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initArguments() {
        Bundle bundle = getArguments();
        // With no arguments bundle, each field falls back to an empty string, 0 or false.
        setTitleType(bundle != null ? bundle.getString("titletype") : "");
        titleURL = bundle != null ? bundle.getString("titleURL") : "";
        titleName = bundle != null ? bundle.getString("titleName") : "";
        index = bundle != null ? bundle.getInt("index") : 0;
        weatherEnabled = bundle != null ? bundle.getBoolean("weather") : false;
        mainActivity = (MainActivity) this.getActivity();
        setLoading(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Dropping the pending weather task and the handler keeps that task from running after
            // the view is gone; onViewCreated builds a new handler.
            handler.removeCallbacks(loadRunnable);
            handler = null;
        }
    }

    public void refreshInBackground() {
        GeneralShowTask showTask = new GeneralShowTask(this);
        ExecutorHolder.getInstance().execute(showTask);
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
        Log.e("generalfragment", "onSuccessedView");
        // newsList is filled before the adapter is built, so the first layout already shows the
        // top news.
        rebuildList();
        checkRefreshTime();
        listView = new RefreshListview(AppUtil.getAppContext(), this.getTitleType());
        adapter = new NewsListAdapter(newsList, this, mainActivity, listView, callback, weatherEnabled, titleName);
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
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        listView.setOnRefreshListener(new RefreshListener());
        listView.setOnSearchListener(new SearchClickListener(this));
        listView.setOnItemClickListener(new GeneralNewsItemClickListener(this));
        setLoading(false);
        return listView;
    }

    /**
     * Counts items in topNews whose URL is not in the stored id string. Example: stored "a,b," and
     * items with URLs a and c give 1, so the tip reports one update. If nothing was ever stored,
     * every item counts; if the stored string is empty, none count.
     */
    final String getUpdateTip() {
        String updateTip = "暂无更新，休息会儿";
        int associatedNum = 0;
        if (topNews != null) {
            String cachedIds = EastNewsPrefs.getString(AppUtil.getAppContext(), "top20news_id" + this.getTitleType(), null);
            for (TopNewsInfo news : topNews) {
                if (cachedIds == null || (!TextUtils.isEmpty(cachedIds) && !cachedIds.contains(news.getUrl()))) {
                    associatedNum++;
                }
            }
            updateTip = associatedNum == 0 ? "暂无更新，休息会儿 " : (associatedNum > 0 ? AppConfig.appName + "为您推荐" + associatedNum + "条更新" : "暂无更新，休息会儿");
        }
        return updateTip;
    }

    /**
     * Only on a channel's first run, when no time is stored, is the current time saved with its
     * formatted text; later runs leave both alone.
     */
    private void checkRefreshTime() {
        long lastUpdateTime = EastNewsPrefs.getLong(AppUtil.getAppContext(), "refresh_time" + this.getTitleType(), 0);
        if (lastUpdateTime == 0) {
            long currentTime = System.currentTimeMillis();
            String timeString = AppUtil.formatLastUpdate(currentTime, lastUpdateTime);
            EastNewsPrefs.saveLong(AppUtil.getAppContext(), "refresh_time" + this.getTitleType(), currentTime);
            EastNewsPrefs.saveString(AppUtil.getAppContext(), "refresh_time_format" + this.getTitleType(), timeString);
        }
    }

    /**
     * Appends each URL plus a comma to idBuffer and rewrites the preference after every item. The
     * stored string ends as every topNews URL after whatever idBuffer held, and cachedTop20 is
     * rebuilt to match topNews.
     */
    final void saveTop20Ids() {
        if (topNews != null) {
            cachedTop20.clear();
            tempBuffer.delete(0, tempBuffer.length());
            for (TopNewsInfo news : topNews) {
                idBuffer.append(news.getUrl() + ",");
                EastNewsPrefs.saveString(AppUtil.getAppContext(), "top20news_id" + this.getTitleType(), idBuffer.toString());
                cachedTop20.add(news);
            }
        }
    }

    /**
     * Leaves newsList alone unless topNews is set. The weather marker is a TopNewsInfo of type
     * "weather_flag" at index 0. It is added when weather is on and the date stored for this title
     * is not today, and removed once that stored date equals today.
     */
    final void rebuildList() {
        if (topNews != null && newsList != null) {
            newsList.clear();
            // Emptying idBuffer here means the next saveTop20Ids stores only the new batch's URLs,
            // plus whatever tempBuffer holds.
            idBuffer.delete(0, idBuffer.length());
            if (cachedTop20 == null || cachedTop20.size() == 0) {
                newsList.addAll(topNews);
            } else {
                newsList.addAll(cachedTop20);
            }
            if (weatherEnabled && !DateUtil.getCurrentDate().equals(prefsHelper.getString(titleName + "_date", ""))) {
                // The head check stops repeated rebuilds from stacking a second marker.
                if (newsList.size() > 0 && !newsList.get(0).getType().equals("weather_flag")) {
                    TopNewsInfo weatherInfo = new TopNewsInfo();
                    weatherInfo.setType("weather_flag");
                    weatherInfo.setTopic(titleName);
                    newsList.add(0, weatherInfo);
                }
            } else {
                if (weatherEnabled && newsList.size() > 0 && newsList.get(0).getType().equals("weather_flag")) {
                    newsList.remove(0);
                }
            }
            idBuffer.append(tempBuffer.toString());
        } else {
            // Without topNews the list is kept as it is, but a marker whose date is already stored
            // as today is still removed.
            if (weatherEnabled && DateUtil.getCurrentDate().equals(prefsHelper.getString(titleName + "_date", ""))) {
                if (newsList != null && newsList.size() > 0 && newsList.get(0).getType().equals("weather_flag")) {
                    newsList.remove(0);
                }
            }
        }
    }

    /**
     * With data, this ends the pull header with the tip, opens a fresh validity window and
     * rebuilds newsList. Without data, it shows the connection-failure text, switches to the error
     * view only if nothing is listed, asks the pager to reload the channel and starts a retry
     * thread. It touches views, so it must be called on the main thread.
     */
    public void updateRefreshUI(String tip) {
        if (topNews != null && topNews.size() > 0) {
            Log.e("generalfragment", "refreshUI");
            listView.setRefreshFinshed(true, tip);
            showSuccessedView(true);
            setValidTime();
            rebuildList();
            loadState = stateNormal;
        } else {
            listView.setRefreshFinshed(false, "网络连接失败");
            if (newsList.size() == 0) {
                showSuccessedView(false);
                showErrorView(true);
            }
            if (callback != null) {
                callback.scheduleChannelReload();
            }
            new GeneralRetryThread(this).start();

        }
        adapter.notifyDataSetChanged();
        setLoading(false);
    }

    public void refreshIfIdle() {
        if (!isLoading()) {
            // A pull that arrives while a load is running is dropped rather than queued.
            ExecutorHolder.getInstance().execute(new GeneralRefreshRunnable(this));
        }
    }

    private void setValidTime() {
        // Data counts as fresh for 1,200,000 ms, which is 20 minutes from now.
        Long validTime = System.currentTimeMillis() + 1200000L;
        EastNewsPrefs.saveLong(AppUtil.getAppContext(), this.getTitleType() + "validTime", validTime);
    }

    private long getValidTime() {
        return EastNewsPrefs.getLong(AppUtil.getAppContext(), this.getTitleType() + "validTime", 0);
    }

    final boolean isValidTimeExpired() {
        Long now = System.currentTimeMillis();
        Long validTime = getValidTime();
        // With no deadline stored, the value read is 0, so the check reports expired.
        return now > validTime;
    }

    /**
     * Creates the cache if needed. Only when topNews has items does it replace the cached list
     * from position 0 and stamp both the validity deadline and the refresh time. A null or empty
     * result leaves the old cache and timers untouched.
     */
    final void saveNewsCache() {
        if (newsCache == null) {
            newsCache = new TopNewsCache(getActivity(), titleURL, getTitleType(), BaseApplication.appVersion);
        }
        if (topNews == null || topNews.size() <= 0) {
            return;
        }
        newsCache.clearCache();
        newsCache.saveTopNewsAt(topNews, 0);
        setValidTime();
        long currentTime = System.currentTimeMillis();
        EastNewsPrefs.saveLong(AppUtil.getAppContext(), "refresh_time" + this.getTitleType(), currentTime);
    }

    public View createLoadMoreView(int position) {
        // A fresh footer is inflated on each call and its views are kept in fields, so AppendTask
        // updates the most recently built footer.
        View view = AppUtil.inflateView(R.layout.load_more);
        loadMoreErrorView = (TextView) view.findViewById(R.id.load_more_error_tv);
        loadMoreLayout = (LinearLayout) view.findViewById(R.id.ll_load_more);
        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root_view);
        loadMoreErrorView.setOnClickListener(new GeneralRefreshClickListener(this));
        // A new position is recorded. Asking again for the same position hides the progress row,
        // but stateNormal in updateLoadMoreView makes it visible again.
        if (lastIndex != position) {
            lastIndex = position;
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root_view);
        }else{
        	loadMoreLayout.setVisibility(View.GONE);
        }
        updateLoadMoreView(listView, callback, loadState, loadMoreErrorView, loadMoreLayout, rootLayout);
        return view;
    }

    @Override
    public void loadMoreData(int currentIndex) {
        if (!isLoading()) {
            if (newsList.size() == 0) {
                // With nothing listed, the page first switches to its refresh state while the
                // reload runs.
                setRefreshStateView();
            }
            GeneralReloadRunnable runnable = new GeneralReloadRunnable(this);
            ExecutorHolder.getInstance().execute(runnable);
        }
    }

    /**
     * Pages by the rowkey of the last listed item and caches a non-empty page under that key.
     * newsList must be non-empty, or get(size - 1) throws.
     */
    final List<TopNewsInfo> loadMoreList() {
        List<TopNewsInfo> loadedList;
        String lastRowkey = newsList.get(newsList.size() - 1).getRowkey();
        loadedList = (List<TopNewsInfo>) dataLoader.getData(lastRowkey, "next", BaseApplication.appVersion);
        if (loadedList != null && loadedList.size() > 0) {
            Log.d(logTag, "getMoreList = " + loadedList.size());
            newsCache.saveTopNewsByKey(loadedList, lastRowkey);
        }
        return loadedList;
    }

    public void refreshNewsAsync() {
        GeneralLoadTask loadTask = new GeneralLoadTask(this);
        ExecutorHolder.getInstance().execute(loadTask);
    }

    @Override
    public void onDataLoaded(List data) {
        // Order matters: getUpdateTip compares the new items with the ids stored earlier, before
        // saveTop20Ids overwrites them, and the UI step is posted to the main thread last.
        topNews = data;
        saveNewsCache();
        String updateTip = getUpdateTip();
        saveTop20Ids();
        AppUtil.runOnMainThread(new GeneralSelectTopRunnable(this, updateTip));
    }

    final void postDelayedLoad() {
        if (handler != null) {
            // The weather task runs 500 ms after it is posted.
            handler.postDelayed(loadRunnable, 500);
        }
    }

    private void initCache() {
        if (newsCache == null) {
            newsCache = new TopNewsCache(getActivity(), titleURL, getTitleType(), BaseApplication.appVersion);
        }
        // The stored top news is read once here; onLoad hands this list out on the first load.
        cachedNews = newsCache.getTopNews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // NewsTabPager places a kept fragment again after a channel reload: it gets back the
        // handler that onDestroyView let go, and the weather task that was taken off it.
        if (handler == null) {
            handler = new Handler();
            postDelayedLoad();
        }
        // An empty list asks refreshHandler for message 0; a view restored with items keeps them
        // as they are.
        if (newsList == null || newsList.size() == 0) {
            if (titleType != null && titleURL != null && titleName != null) {
                refreshHandler.sendEmptyMessage(0);
            } else {
                refreshHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * With firstLoad set, it serves cachedNews without the network. It schedules a refresh after
     * 100 ms when the cache holds at most one item, after 500 ms when the validity window has
     * passed, and otherwise only the weather task. Without firstLoad, a null rowKey does a full
     * refresh that is saved to the cache, and a non-null rowKey fetches relative to that key
     * without saving.
     */
    @Override
    public LoadingPage.ResultState onLoad(String rowKey) {
        setLoading(true);
        if (dataLoader == null) {
            dataLoader = new NewsListProtocol(callback, titleURL, getTitleType(), BaseApplication.appVersion);
        }
        Log.e("tag","topNewsInfo=="+dataLoader.getType());
        if (firstLoad) {
            topNews = cachedNews;
            setLoading(false);
            if (topNews.size() <= 1) {
                refreshHandler.sendEmptyMessageDelayed(refreshState, 100);
            } else if (isValidTimeExpired()) {
                refreshHandler.sendEmptyMessageDelayed(refreshState, 500);
            } else {
                postDelayedLoad();
            }
            firstLoad = false;
            // An empty cache returns STATE_REFRESH instead of passing the list to check.
            return (topNews.size() == 0) ? LoadingPage.ResultState.STATE_REFRESH : check(topNews);
        } else {
        	    Log.e("tag","topNewsInfo2=="+dataLoader.getType());
            if (rowKey == null) {
                // Retry the refresh request a few times until more than one item comes back
                for (int i = 0; i <= 3; i++) {
                    topNews = (List<TopNewsInfo>) dataLoader.getData("", "refresh", BaseApplication.appVersion);
                    if (topNews != null && topNews.size() > 1) {
                        break;
                    }
                }

                // saveNewsCache ignores a null or empty result, so a failed refresh keeps the
                // previous cache.
                saveNewsCache();
            } else {
                topNews = (List<TopNewsInfo>) dataLoader.getData("", "refresh", rowKey, BaseApplication.appVersion);
            }
            Log.e("tag","topNewsInfo222=="+topNews);
            setLoading(false);
            return check(topNews);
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
        refreshInBackground();
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
    }

    @Override
    public String getTitleType() {
        return titleType;
    }

    @Override
    public void setCallback(NewsTabPager callback) {
        // A null callback is ignored, so an earlier pager stays set.
        if (callback != null) {
            this.callback = callback;
        }
    }

    @Override
    public void applyNightMode() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (listView != null) {
            if (BaseApplication.nightModeEnabled) {
                listView.setBackgroundResource(R.color.listview_background_night);
            }else{
                listView.setBackgroundResource(R.color.listview_background);
            }
            listView.updateNightView();
        }
    }

    class RefreshListener implements RefreshListview.OnRefreshListener {
        @Override
        public void onRefreshing() {
            refreshIfIdle();
        }

        @Override
        public void onNotifyViewShow(String message) {

        }

        @Override
        public void onNotifyViewHidden(boolean show) {

        }
    }

    /**
     * Appends one load-more page and sets loadState from its size: 19 or more items keeps paging,
     * fewer marks no more data and sets the no_more key, and null marks an error. Example: a page
     * of 12 items sets stateNoMore and skips the footer update. A null page sets stateError, and
     * the footer update then asks the pager to schedule a refresh. It changes the adapter, so it
     * must run on the main thread.
     */
    class AppendTask implements Runnable {

        private List<TopNewsInfo> items;

        AppendTask(List<TopNewsInfo> items) {
            this.items = items;
        }

        @Override
        public void run() {
            boolean changeMode = true;
            if (items != null) {
                if (items.size() >= 19) {
                    loadState = stateNormal;
                } else if (items.size() < 19 && items.size() >= 0) {
                    loadState = stateNoMore;
                    BaseApplication.appKey = "no_more";
                    changeMode = false;
                }
            } else {
                loadState = stateError;
            }
            if (items != null) {
                newsList.addAll(items);
                adapter.notifyDataSetChanged();
            }
            if (changeMode) {
                updateLoadMoreView(listView, callback, loadState, loadMoreErrorView, loadMoreLayout, loadMoreLayout);
            }
        }
    }
}
