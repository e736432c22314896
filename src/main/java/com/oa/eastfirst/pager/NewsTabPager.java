/*
 * Builds the home news screen, a ViewPager of per-channel news fragments driven by a tab
 * indicator. Channel data comes from the column config stored in preferences under
 * MainUrls.columnsUrl; loadChannels parses it into allTitles and merges it with channels saved by
 * ChannelCache and ChannelStore to form userChannels, the shown tabs, and otherChannels, the rest.
 * rebuildFragments turns userChannels into fragments, reusing those cached by channel name, while
 * PageHolder.page and PageHolder.type carry the current page between calls. Server subscriptions
 * arrive through ChannelResponseCallback and applyFetchedChannels, and this package's helper
 * classes use the pager's package-private fields.
 */
package com.oa.eastfirst.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.ChannelCache;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.activity.AppStartup;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.adapter.NewsFragmentPagerAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.beauty.BeautyFragment;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpCallback;
import com.oa.eastfirst.database.DistrictDao;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.SignInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.fragemnt.GeneralNewsFragment;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.fragemnt.SubscribeNewsFragment;
import com.oa.eastfirst.net.ChannelStore;
import com.oa.eastfirst.net.ChannelStoreWithSearch;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.net.SignInView;
import com.oa.eastfirst.ui.widget.viewpagerindicator.TabPageIndicator;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.TitleParser;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.ChannelFetcher;
import com.oa.eastfirst.view.ViewPagerScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 首页资讯页面
 */

public class NewsTabPager extends BasePager {

    /**
     * Inflated once in initData; non-null means the views and listeners are already bound.
     */
    private View pagerView = null;
    private ViewPager viewPager;

    private LinearLayout tabContainer;
    private TabPageIndicator tabIndicator;
    private ImageView arrowView;

    RelativeLayout notifyView;
    private View tabBar, rootView;
    private SignInView signPopup;
    private LinearLayout noNetworkLayout;

    private NewsFragmentPagerAdapter pagerAdapter;
    /**
     * Names of userChannels joined without separators, rebuilt on each order check and compared
     * with the saved sort string.
     */
    private StringBuffer channelNames = new StringBuffer();
    /**
     * Fragments from the last rebuild keyed by channel name, so a channel that stays selected
     * keeps its fragment instance.
     */
    private HashMap<String, NewsFragment> fragmentCache = new HashMap<String, NewsFragment>();


    /**
     * Backs the pager adapter, which receives this same list object, so it is cleared and refilled
     * rather than replaced.
     */
    ArrayList<NewsFragment> fragments = new ArrayList<NewsFragment>();
    /**
     * Every channel parsed from the column config, selected or not.
     */
    private ArrayList<TitleInfo> allTitles = new ArrayList<TitleInfo>();
    /**
     * Titles from the latest server response, filled by ChannelResponseCallback before
     * applyFetchedChannels reads them.
     */
    private ArrayList<TitleInfo> fetchedTitles = new ArrayList<TitleInfo>();
    /**
     * Shown tabs in tab order; the adapter and the tab indicator both hold this same list object,
     * so its contents are replaced in place.
     */
    ArrayList<TitleInfo> userChannels = new ArrayList<TitleInfo>();
    /**
     * Channels not shown as tabs; passed to the management screen alongside userChannels.
     */
    ArrayList<TitleInfo> otherChannels = new ArrayList<TitleInfo>();
    /**
     * Copies of the config's default-selected titles, made with clone before the lists are merged.
     */
    private ArrayList<TitleInfo> selectedSnapshot = new ArrayList<TitleInfo>();

    /**
     * Parallel lists for the default-channel statistics report; index i of each describes one
     * channel.
     */
    private ArrayList<String> syncDescs = new ArrayList<String>();
    private ArrayList<String> syncNames = new ArrayList<String>();
    private ArrayList<Integer> syncFlags = new ArrayList<Integer>();

    /**
     * Raw column config string; while it is empty, showPage and showCurrentPage call
     * fetchChannelList instead of showing anything.
     */
    private String channelConfig;
    /**
     * Posts the delayed overlay tasks and receives code 7 page requests, handled in PagerHandler.
     */
    Handler handler = new PagerHandler(this);

    /**
     * Shared with the tab indicator, which registers it in bindViews.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);
    private ChannelFetcher fetcher;
    /**
     * Last position received through a code 7 message.
     */
    Integer selectedPosition;
    Activity activity;
    /**
     * ChannelCache singleton used to save and load the tab list.
     */
    private ChannelCache channelDao;
    /**
     * Created on the first merge and reused after that.
     */
    private ChannelStoreWithSearch savedTitleStore;
    /**
     * Set when the stored config differs from the last one seen; only loadChannels assigns it, and
     * only to true.
     */
    private boolean channelChanged;

    public NewsTabPager(Activity activity) {
        super(activity);
        this.activity = activity;
        channelDao = ChannelCache.getInstance(activity);
    }

    @Override
    public void initData() {
        // Guards the one-time setup; later calls only reapply the theme.
        if (pagerView == null) {
            pagerView = AppUtil.inflateView(R.layout.pager_news);
            fl_content.addView(pagerView);
            bindViews(pagerView);
            bindClickListeners();
            //读取缓存的菜单数据
            loadChannels();
        }
        refreshTheme();
    }

    @SuppressLint({"CutPasteId", "InlinedApi"})
    private void bindViews(View view) {
        viewPager = (android.support.v4.view.ViewPager) view.findViewById(R.id.viewpager);
        // The cast requires the host to be a FragmentActivity; the adapter gets fragments and
        // userChannels by reference.
        pagerAdapter = new NewsFragmentPagerAdapter(activity, ((FragmentActivity) activity).getSupportFragmentManager(),
                fragments, userChannels);
        viewPager.setAdapter(pagerAdapter);
        ViewPagerScroller vps = new ViewPagerScroller(activity);
        vps.initViewPagerScroll(viewPager);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        tabContainer = (LinearLayout) view.findViewById(R.id.ll_tab);
        tabBar = view.findViewById(R.id.rl_tab);
        tabIndicator = new TabPageIndicator(activity);
        tabIndicator.setUserChannelList(userChannels);
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        tabIndicator.setPager(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tabContainer.addView(tabIndicator, params);// 初始化了indicator
        noNetworkLayout = (LinearLayout) view.findViewById(R.id.ll_not_network);
        rootView = view.findViewById(R.id.rl_root);
        notifyView = (RelativeLayout) view.findViewById(R.id.notify_view);
        noNetworkLayout.setVisibility(View.GONE);
        // Requires the host to be a MainActivity, whose root view the sign-in popup is attached
        // to.
        signPopup = new SignInView(activity, ((MainActivity) activity).getRootView(), view);

        // Logs click code 44 with the current page type as soon as the views are bound.
        ButtonClickLogger.logButtonClick("44", PageHolder.type);
    }

    /**
     * 开启夜间模式，与白天黑夜模式切换 方法
     */
    public void refreshTheme() {
        // Must run after bindViews, since tabBar, arrowView and rootView are used without null
        // checks; only the indicator and sign popup are checked.
        if (BaseApplication.nightModeEnabled) {
            tabBar.setBackgroundResource(R.color.main_red_night);
            arrowView.setImageResource(R.drawable.addordel_tab_drag_down_night);
            rootView.setBackgroundResource(R.color.bg_news_night);
        } else {
            tabBar.setBackgroundResource(R.color.main_red_day);
            arrowView.setImageResource(R.drawable.addordel_tab_drag_down);
            rootView.setBackgroundResource(R.color.bg_news_day);
        }
        if (tabIndicator != null) {
            tabIndicator.updateNightView();
        }
        if (signPopup != null) {
            signPopup.refreshUi();
        }
    }

    private void bindClickListeners() {
        arrowView.setOnClickListener(new ChannelManageClickListener(this));
    }

    /**
     * 判断channel的顺序是否改变，如果改变则记录新的顺序
     */
    private boolean channelOrderChanged() {
        boolean isChanged = false;
        // 记录用户排序的顺序
        String afterChange = EastNewsPrefs.getString(AppUtil.getAppContext(), "type_channel_sort", null);
        if (channelNames == null) {
            channelNames = new StringBuffer();
        }
        channelNames.delete(0, channelNames.length());
        for (int i = 0; i < userChannels.size(); i++) {
            channelNames.append(userChannels.get(i).getName());
        }
        // Example: saved "AB" with current tabs A and C builds "AC", so the order counts as
        // changed and "AC" is saved; an empty or missing saved value always counts as changed.
        if (TextUtils.isEmpty(afterChange) || !afterChange.equals(channelNames.toString())) {
            isChanged = true;
            EastNewsPrefs.saveString(AppUtil.getAppContext(), "type_channel_sort", channelNames.toString());
        }
        return isChanged;
    }

    //频道顺序改变时重建页面，否则恢复当前页
    public void refreshChannels() {
        if (channelOrderChanged()) {
            // Text-size delay is switched off for the rebuild and back on afterwards; the upload
            // and local save then run on the shared executor.
            tabIndicator.setIsSetTextSizeDelayB(false);
            rebuildFragments();
            tabIndicator.setIsSetTextSizeDelayB(true);
            ExecutorHolder.getInstance().execute(new RefreshRunnable(this));
        } else {
            // Unchanged order only returns the pager to the remembered page.
            viewPager.setCurrentItem(PageHolder.page);
        }
    }

    //执行获取频道信息
    public void loadChannels() {
        // channel_sort holds the config seen on the previous load; comparing it with the current
        // config decides channelChanged.
        String channel_sort = EastNewsPrefs.getString(AppUtil.getAppContext(), "channel_sort", null);
        channelConfig = EastNewsPrefs.getString(activity, MainUrls.columnsUrl, null);
        // 确定频道是否有更改

        if (TextUtils.isEmpty(channel_sort) || !channel_sort.equals(channelConfig)) {
            channelChanged = true;
            EastNewsPrefs.saveString(AppUtil.getAppContext(), "channel_sort", channelConfig);
        }

        // With a config: parse, snapshot defaults, merge into the two lists, then build fragments;
        // applyChannels reads allTitles and rebuildFragments reads the merged userChannels, so
        // this order is needed.
        if (!TextUtils.isEmpty(channelConfig)) {
            noNetworkLayout.setVisibility(View.GONE);
            allTitles = TitleParser.parseTitles(channelConfig);
            snapshotSelectedChannels();
            applyChannels(channelChanged);
            rebuildFragments();

        } else {
            // No config yet: post ShowOverlayTask after 400 ms and show the no-network layout,
            // whose tap calls fetchChannelList.
            scheduleChannelReload();

            noNetworkLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.setOnClickListener(new NoNetworkClickListener(this));
        }
    }

    /**
     * Merges every source into userChannels and otherChannels: pending ChannelStore data first,
     * then the ChannelCache list if no tabs are in memory, then defaults or newly added config
     * channels, then subscription replacement; the tabs are saved and otherChannels is rebuilt
     * from allTitles.
     */
    public void applyChannels(boolean channelChanged) {
        mergeUpdatedChannels();
        // 加载用户在数据库中保存的频道
        ensureUserChannels();
        // 如果用户第一次进来根据默认值来显示频道
        if (userChannels == null || userChannels.size() == 0) {
            initDefaultChannels();
        } else if (channelChanged) {
            // 频道配置改变时补充新增的频道
            addNewChannels();
        }
        // 必须在addNewChannels()之后执行
        replaceSubscribedChannels();
        // 保存频道顺序
        AppUtil.saveChannelSort(userChannels);
        channelDao.saveChannels(activity,userChannels);
        // Rebuilds otherChannels from scratch, so entries the earlier steps put there that are not
        // in allTitles are dropped.
        computeOtherChannels();
    }

    // 修改一个频道后，判断此频道是否属于订阅，如果属于订阅则替换title
    private void replaceSubscribedChannels() {
        // For each subscription tab (columntype 1) whose name occurs in the config string, the
        // otherChannels entry with that name is moved into the same position, replacing the tab.
        for (int i = 0; i < userChannels.size(); i++) {
            if (userChannels.get(i).getColumntype() == 1) {
                if (channelConfig.contains(userChannels.get(i).getName())) {
                    int index = AppUtil.indexOfChannel(otherChannels, userChannels.get(i).getName());
                    if (index >= 0) {
                        userChannels.remove(userChannels.get(i));
                        userChannels.add(i, otherChannels.get(index));
                        otherChannels.remove(otherChannels.get(index));
                    }
                }
            }
        }
    }


    private void mergeUpdatedChannels() {
        // Runs only while the updatedata2 flag is true, which is also its default, and clears it
        // at the end, so the stores are merged once until something sets the flag again.
        if (!EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "updatedata2", true)) {
            return;
        }
        if (userChannels == null || otherChannels == null) {
            return;
        }
        ChannelStore channelStore = ChannelStore.getInstance(BaseApplication.getDataManager());
        ArrayList<TitleInfo> selectedList = (ArrayList<TitleInfo>) channelStore.getSelectedChannels();
        ArrayList<TitleInfo> unselectedList = (ArrayList<TitleInfo>) channelStore.getUnselectedChannels();
        // 从ChannelStoreWithSearch取出搜索发现的频道
        if (savedTitleStore == null) {
            savedTitleStore = ChannelStoreWithSearch.getInstance(BaseApplication.getDataManager());
        }

        ArrayList<TitleInfo> selectedSavedTitleList = (ArrayList<TitleInfo>) savedTitleStore.getSelectedChannels();
        ArrayList<TitleInfo> unselectedSavedTitleList = (ArrayList<TitleInfo>) savedTitleStore.getUnselectedChannels();
        // 并且清空ChannelStoreWithSearch
        savedTitleStore.clearAll();
        // 将ChannelStore中的频道拷贝到内存中
        if (selectedList != null && selectedList.size() > 0) {
            // Unselected lists are copied only when the matching selected list has entries.
            userChannels.addAll(selectedList);
            otherChannels.addAll(unselectedList);
        }
        // 将搜索发现的频道拷贝到内存中
        if (selectedSavedTitleList != null && selectedSavedTitleList.size() > 0) {
            userChannels.addAll(selectedSavedTitleList);
            otherChannels.addAll(unselectedSavedTitleList);
        }
        // 清空ChannelStore的频道
        channelStore.clearAll();

        // 清空ChannelStoreWithSearch() 搜索中添加的频道
        savedTitleStore.clearAll();
        EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "updatedata2", false);
    }

    private void addNewChannels() {
        // Appends config titles whose name is in neither list: selected 1 become tabs at the end,
        // selected 0 go to otherChannels, known titles keep their place. Example: config A(1),
        // B(0), C(1) with tabs [A] and no others gives tabs [A, C] and others [B].
        for (int i = 0; i < allTitles.size(); i++) {
            int uindex = AppUtil.indexOfTitle(allTitles.get(i).getName(), userChannels);
            int oindex = AppUtil.indexOfTitle(allTitles.get(i).getName(), otherChannels);
            Log.e("newspager", allTitles.get(i).getName() + "=" + uindex + "::"
                    + oindex);
            if (allTitles.get(i).getSelected() == 1 && uindex == -1 && oindex == -1) {
                userChannels.add(allTitles.get(i));

            } else if (allTitles.get(i).getSelected() == 0 && uindex == -1 && oindex == -1) {
                otherChannels.add(allTitles.get(i));

            }
        }
    }

    private void initDefaultChannels() {
        // First-run path: config titles with selected 1 become tabs in config order, every other
        // title goes to otherChannels.
        for (int i = 0; i < allTitles.size(); i++) {
            int selected = allTitles.get(i).getSelected();
            if (selected == 1) {
                userChannels.add(allTitles.get(i));
                // 这是统计用户每次启动的默认频道
                String name = allTitles.get(i).getName();
                // 头条和滚动频道不统计
                if (!AppUtil.getString(R.string.channel_name_toutiao).equals(name)
                        && !AppUtil.getString(R.string.channel_name_gundong).equals(name)) {
                    // Each reported channel adds one entry to each parallel list: its name, flag 1
                    // and an empty description.
                    syncNames.add(name);
                    syncFlags.add(1);
                    syncDescs.add("");
                }
            } else {
                otherChannels.add(allTitles.get(i));
            }
        }
        // 统计每次启动时默认的频道
        StatReporter.reportStatisticsList(MainUrls.orderStatisticsUrl,0, syncNames, syncFlags, syncDescs);
    }

    /**
     * 记录默认选中频道的副本
     */
    private void snapshotSelectedChannels() {
        // Cleared first so repeated loads don't stack copies.
        selectedSnapshot.clear();
        if (allTitles != null && allTitles.size() > 0) {
            for (int i = 0; i < allTitles.size(); i++) {
                if (allTitles.get(i).getSelected() == 1) {
                    // A title whose clone throws is logged and left out of the snapshot.
                    try {
                        selectedSnapshot.add((TitleInfo) allTitles.get(i).clone());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void fetchChannelList() {
        // Online: runs AppStartup, and ChannelLoadCallback calls loadChannels once it reports
        // ready; offline: posts the delayed overlay task instead.
        if (DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            AppStartup appStartup = new AppStartup(activity.getApplicationContext(), null);
            appStartup.setOnReadyListener(new ChannelLoadCallback(this));
            appStartup.start();
        } else {
            scheduleChannelReload();
        }
    }

    //设置fragment的界面
    private void rebuildFragments() {
        // Without tabs nothing is rebuilt, and the current fragments and cache stay as they are.
        if (fragments == null || userChannels == null || userChannels.size() == 0) {
            return;
        }
        int count = userChannels.size();
        // The page list is emptied and the adapter notified before new pages are built, so the
        // adapter sees the empty set first.
        fragments.clear();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        DistrictDao dao = DistrictDao.getInstance(getHostActivity());
        HashMap<String, NewsFragment> tmpFragments = new HashMap<String, NewsFragment>();
        for (int i = 0; i < count; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("titleName", userChannels.get(i).getName());
            bundle.putString("titleURL", userChannels.get(i).getUrl());
            bundle.putString("maintype", userChannels.get(i).getMaintype());
            bundle.putString("titletype", userChannels.get(i).getType());
            bundle.putInt("index", i);
            // A fragment cached under the same channel name is reused and given the new arguments,
            // including its new index; otherwise a new one is chosen by name and columntype.
            NewsFragment fragment = fragmentCache.get(userChannels.get(i).getName());
            boolean isProvince = dao.isProvinceOrCity(userChannels.get(i).getName());
            bundle.putBoolean("weather", isProvince);

            if (fragment == null) {
                // The channel_name_meinv string gets BeautyFragment; otherwise columntype 0 gives
                // a general news fragment and any other value a subscription fragment.
                if (!AppUtil.getString(R.string.channel_name_meinv).equals(userChannels.get(i).getName())) {
                    // 然后根据columntype判断是普通新闻还是订阅
                    if (userChannels.get(i).getColumntype() == 0) {
                        fragment = new GeneralNewsFragment();
                    } else {
                        fragment = new SubscribeNewsFragment();
                    }
                } else {
                    fragment = new BeautyFragment();
                }

                fragment.setArguments(bundle);
                fragment.setCallback(this);
            } else {
                fragment.setArguments(bundle);
                fragment.initArguments();
            }
            // A fragment that is already added is left out of both the page list and the new
            // cache.
            if (!fragment.isAdded()) {
                fragments.add(fragment);
                tmpFragments.put(userChannels.get(i).getName(), fragment);
            }

            // Each tab's type is matched against PageHolder.type, so the remembered page follows
            // its channel to its new index.
            recordPageIndex(userChannels.get(i).getType(), i);
        }
        // Replacing the cache drops fragments for channels no longer shown.
        fragmentCache = tmpFragments;
        pagerAdapter.notifyDataSetChanged();
        // The indicator is attached to the pager on the first build and only refreshed afterwards.
        if (!tabIndicator.isThisViewPager(viewPager)) {
            tabIndicator.setViewPager(viewPager);
        } else {
            tabIndicator.notifyDataSetChanged();
        }
        viewPager.setCurrentItem(PageHolder.page);
    }

    public void recordPageIndex(String type, int index) {
        // Example: with PageHolder.type "x" and tabs of types "a", "x", "b", the call for index 1
        // sets PageHolder.page to 1.
        if (type.equals(PageHolder.type)) {
            PageHolder.page = index;
        }
    }

    public ArrayList<TitleInfo> loadUserChannels() {
        ArrayList<TitleInfo> channels = channelDao.loadChannels(activity);
        // A null result leaves userChannels untouched; any list, even an empty one, replaces its
        // contents while keeping the same list object.
        if (channels != null) {
            userChannels.clear();
            userChannels.addAll(channels);
        }
        return userChannels;
    }

    public ArrayList<TitleInfo> ensureUserChannels() {
        // Reads the cache only when no tabs are in memory.
        if (userChannels == null || userChannels.size() <= 0) {
            loadUserChannels();
        }else{
            Log.e("tag","has========>");
        }
        return userChannels;
    }

    public ArrayList<TitleInfo> computeOtherChannels() {
        // Example: allTitles A, B, C with tabs [C] gives others [A, B], in config order.
        otherChannels.clear();
        for (int i = 0; i < allTitles.size(); i++) {
            TitleInfo title = allTitles.get(i);
            if (AppUtil.indexOfTitle(title.getName(), userChannels) == -1) {
                otherChannels.add(title);
            }
        }
        return otherChannels;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private void updateSignPopup(int position) {
        SignInfo info = null;
        if (AccountManager.getInstance(activity).getAccountInfo() != null) {
            info = AccountManager.getInstance(activity).getAccountInfo().getSignInfo();
        }
        if (info != null && !info.isToday_signed() && AccountManager.getInstance(activity).isOnLine()) {
            if (position > 0) {
                signPopup.setSignLayoutVisible(false);
            } else {
                signPopup.setSignLayoutVisible(true);
            }
        } else {
            signPopup.setSignLayoutVisible(false);
        }
    }

    public void ensureCurrentFragmentShown() {
        // Indexes fragments by PageHolder.page directly, so the page must already be in range; a
        // fragment that is still loading is left alone.
        if (!fragments.get(PageHolder.page).isLoading()) {
            showCurrentPage();
        }
    }

    //跳转指定的某个页面
    final void showPage(int position) {
        // A fragment with an adapter scrolls to the top, gets message 0 on its list's handler and
        // loads from offset 0; one without is set up through baseShow.
        notifyView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(channelConfig)) {
            fetchChannelList();
            return;
        }
        if (fragments == null || fragments.size() == 0) {
            return;

        }
        // Out-of-range positions fall back to the last page: with 5 fragments, -1 and 9 both show
        // index 4.
        if (position < 0 || position >= fragments.size()) {
            position = fragments.size() - 1;
        }
        NewsFragment fragment = fragments.get(position);
        if (fragment.getAdapter() != null) {
            fragment.getListView().setSelection(0);
            fragment.getListView().getHandler().sendEmptyMessage(0);
            fragment.loadMoreData(0);
        } else {
            // baseShow(null) 方法中会执行fragemntAdapter的初始化赋值操作
            fragment.baseShow(null);
            if (fragment.getAdapter() != null) {

                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private void showCurrentPage() {
        notifyView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(channelConfig)) {
            fetchChannelList();
            return;
        }
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        // PageHolder.page is clamped into range and PageHolder.type updated to match, e.g. page 7
        // with 5 fragments becomes 4 with tab 4's type; the type is read from userChannels, so
        // both lists must line up by index.
        if (PageHolder.page >= fragments.size()) {
            PageHolder.page = fragments.size() - 1;
            PageHolder.type = userChannels.get(PageHolder.page).getType();
        }
        if (PageHolder.page < 0) {
            PageHolder.page = 0;
            PageHolder.type = userChannels.get(PageHolder.page).getType();
        }
        NewsFragment fragment = fragments.get(PageHolder.page);
        if (fragment.getAdapter() != null) {
            fragment.getListView().setSelection(0);
            fragment.getListView().getHandler().sendEmptyMessage(0);
            fragment.loadMoreData(0);
        } else {
            // baseShow(null) 方法中会执行fragemntAdapter的初始化赋值操作
            fragment.baseShow(null);
            if (fragment.getAdapter() != null) {
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void scheduleChannelReload() {
        // Uses handler, which releaseHandler sets to null, so this needs the handler still in
        // place.
        handler.postDelayed(new ShowOverlayTask(this), 400);
    }

    public void scheduleRefresh() {
        // Same pattern as scheduleChannelReload, with ShowOverlayLaterTask and a 200 ms delay.
        handler.postDelayed(new ShowOverlayLaterTask(this), 200);
    }

    public Activity getHostActivity() {
        return activity;
    }

    public void setUserChannels(List<TitleInfo> subscribe) {
        // Null or empty input keeps the current tabs; otherwise contents are replaced in place so
        // the adapter and indicator see the change.
        if (subscribe != null && subscribe.size() > 0) {
            userChannels.clear();
            userChannels.addAll(subscribe);
        }
    }

    public void setOtherChannels(List<TitleInfo> other) {
        // Always clears, unlike setUserChannels, and the cast requires an ArrayList argument.
        otherChannels.clear();
        otherChannels.addAll((ArrayList<TitleInfo>) other);
    }

    public ArrayList<TitleInfo> getSelectedSnapshot() {
        return selectedSnapshot;
    }

    public ArrayList<NewsFragment> getFragments() {
        return fragments;
    }

    public Handler getHandler() {
        return handler;
    }

    public SignInView getSignPopup() {
        return signPopup;
    }

    public void releaseHandler() {
        if (handler != null) {
            handler = null;
        }
    }

    public void handleAction(int status) {
        // Status 1 asks the server for subscriptions, answered in ChannelResponseCallback; status
        // 2 rebuilds from the locally saved list; other values do nothing.
        switch (status) {
            case 1:// 去网上获取频道
                if (fetcher == null) {
                    fetcher = new ChannelFetcher();
                }
                fetcher.fetchSubscribe(activity, new ChannelResponseCallback());
                break;
            case 2:// 重新加载本地频道
                loadLocalChannels();
                break;
        }
    }

    private void loadLocalChannels() {
        // Both calls return the field's own list, so the reassignments keep the objects the
        // adapter and indicator hold.
        this.userChannels = loadUserChannels();
        rebuildFragments();
        this.otherChannels = computeOtherChannels();
    }

    public void applyFetchedChannels() {
        // Server titles replace the tabs, which are rebuilt and saved; with no fetched titles the
        // local list is used instead.
        if (fetchedTitles != null && fetchedTitles.size() > 0) {
            if (userChannels == null) {
                ensureUserChannels();
            }
            userChannels.clear();
            userChannels.addAll(fetchedTitles);
            rebuildFragments();
            saveUserChannels();
            // allTitles is parsed from channelConfig only if it is still empty.
            if (allTitles.size() <= 0) {
                allTitles = TitleParser.parseTitles(channelConfig);
            }
            if (allTitles != null && allTitles.size() > 0) {
                // Only columntype 0 titles remove a config channel from otherChannels. Example:
                // fetched A(0), S(1) with config A, B, S gives others [B, S].
                ArrayList<TitleInfo> selectedTmp = new ArrayList<TitleInfo>();
                for (int i = 0; i < fetchedTitles.size(); i++) {
                    TitleInfo title = fetchedTitles.get(i);
                    if (title.getColumntype() == 0) {
                        selectedTmp.add(title);
                    }
                }
                otherChannels.clear();
                for (int i = 0; i < allTitles.size(); i++) {
                    TitleInfo title = allTitles.get(i);
                    if (AppUtil.indexOfTitle(title.getName(), selectedTmp) == -1) {
                        otherChannels.add(title);
                    }
                }
            }
        } else {
            loadLocalChannels();
        }
    }


    public void saveUserChannels() {
        if (channelDao != null) {
            channelDao.saveChannels(activity, userChannels);
        }
    }

    public void persistUserChannels() {
        // ChannelFetcher is created on first use and shared with handleAction and the response
        // callback.
        if (fetcher == null) {
            fetcher = new ChannelFetcher();
        }
        fetcher.uploadSubscribe(userChannels);
    }

    /**
     * Answers the subscription request from handleAction: a parsed, non-empty list goes to
     * applyFetchedChannels, anything else reloads the local list.
     */
    class ChannelResponseCallback extends HttpCallback {

        @Override
        public void onResult(String json) {
            try {
                if (fetcher == null) {
                    fetcher = new ChannelFetcher();
                }
                // Cleared before parsing, so a failed parse leaves no titles from an earlier
                // response.
                fetchedTitles.clear();
                ArrayList<TitleInfo> titles = fetcher.parseTitleInfos(json);
                if (titles != null && titles.size() > 0) {
                    fetchedTitles.addAll(titles);
                    applyFetchedChannels();
                } else {
                    loadLocalChannels();
                }
            } catch (JSONException e) {
                // A parse error is only logged here; the local list is reloaded when onFinish
                // runs.
                e.printStackTrace();
            }
        }

        @Override
        public void onFinish() {
            // Rebuilds from the locally saved list each time the callback reports completion.
            loadLocalChannels();
        }
    }

}
