/*
 * Runs the app's main screen: a ViewPager of five tab pages (news, subscribe, ranks, search, user)
 * switched by a bottom RadioGroup, plus start-up work for remote config, push, notification
 * prompts and sign-in state. onCreate calls initConfig, findViews and initPagers in that order,
 * then registers receivers and adds itself as a NotifyCenter observer. A tab check moves the
 * ViewPager through TabCheckListener, and each page selection calls initData on the chosen pager.
 * NotifyCenter messages arrive in update, which re-themes, reloads channels, refreshes sign state
 * or the unread badge depending on the code. With exitOnFinish false, finish moves the task to the
 * background instead of closing, and needRefreshNews makes the next onResume reload the first news
 * channel.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.database.ChannelNewsLoader;
import com.oa.eastfirst.database.ReadHistoryManager;
import com.oa.eastfirst.dialog.ImageDialog;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.SignInfo;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.message.MessageManager;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.net.SignInView;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.pager.RanksPager;
import com.oa.eastfirst.pager.SearchPager;
import com.oa.eastfirst.pager.SubscribePager;
import com.oa.eastfirst.pager.UserPager;
import com.oa.eastfirst.receiver.NetChangeOrUnlockReceiver;
import com.oa.eastfirst.settings.ShareConfigPreferences;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.EventBusHelper;
import com.oa.eastfirst.util.NotifyHelper;
import com.oa.eastfirst.util.PreferenceStore;
import com.oa.eastfirst.util.PushManager;
import com.oa.eastfirst.util.UpdateChecker;
import com.oa.eastfirst.util.helper.ActivityNotifier;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.ChannelManager;
import com.oa.eastfirst.util.helper.NotifyCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签主页面
 *
 */
@SuppressLint({"ShowToast", "ResourceAsColor", "NewApi"})
public class MainActivity extends BaseActivity {

    // Bottom tab bar. Each checked id maps to a fixed ViewPager index in TabCheckListener, and
    // onNewIntent and NewsReadReceiver switch tabs by checking an id here rather than by moving
    // the pager themselves.
    RadioGroup bottomRadioGroup;

    private ViewPager contentPager;

    // Pages in tab order: 0 news, 1 subscribe, 2 ranks, 3 search, 4 user. This order must match
    // the indices in TabCheckListener, because the adapter, the page listener and onActivityResult
    // all index into this list by pager position.
    private ArrayList<BasePager> pagers;

    private RadioButton newsRadioButton;
    private RadioButton subscribeRadioButton;
    private RadioButton foundRadioButton;
    private RadioButton searchRadioButton;

    private RadioButton mineRadioButton;

    // Read by many methods and set to null in onDestroy, which is why most uses check it for null
    // first.
    NewsTabPager newsPager;
    private UserPager minePager;
    private SearchPager searchPager;
    private RanksPager foundPager;
    private SubscribePager subscribePager;

    // Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
    // the first press always shows the toast.
    private long lastExitClickTime;
    private MainPagerAdapter pagerAdapter;

    private final String TAG = "MainActivity";

    // Holds the last snapshot returned by getTitleInfos, refreshed from newsPager whenever that
    // pager exists.
    private ArrayList<TitleInfo> titleInfos;
    // Set from the returned intent in onActivityResult or from newsPager in refreshChannel, and
    // read whenever PageHolder.page is pulled back into range and PageHolder.type is reset.
    List<TitleInfo> userChannels;
    List<TitleInfo> otherChannels;

    private ImageView newMsgImage;

    private LocalBroadcastManager localBroadcastManager;
    private NewsReadReceiver newsReadReceiver;
    private ImageDialog loadingDialog;
    private View bottomLine;
    private PreferenceStore preferenceHelper;
    // Set true by TabCheckListener on every change of the checked tab. The first check in
    // initPagers happens before that listener is attached, so after start-up it stays false until
    // a later check.
    boolean userSwitchedTab;

    private NetChangeOrUnlockReceiver netChangeReceiver;

    // Set by finish when news fragments exist, and consumed once by refreshNewsIfNeeded on the
    // next onResume.
    private boolean needRefreshNews = false;

    // While false, finish only moves the task to the back; only a true value lets super.finish run
    // and close the activity.
    private boolean exitOnFinish;

    private View rootView;

    // finish posts a delayed ResetMainTabRunnable here; onDestroy removes pending 101 messages and
    // sets this field to null.
    Handler handler = new MainCheckInHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState stops the framework from restoring old
        // fragments. Together with the empty onSaveInstanceState, the screen is always rebuilt
        // from scratch.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        EventBusHelper.register(this);
        // initConfig runs first, so the day/night mode it loads is already set when findViews
        // calls updateTheme; initPagers must follow findViews because it uses the ViewPager and
        // the radio buttons. If openWelcomeIfNeeded calls finish inside initConfig, onCreate still
        // carries on with the remaining setup.
        initConfig();
        findViews();
        initPagers();
        // Fetches sign-in info only for an online account.
        loadUserSign();
        registerNetReceiver();
        NotifyCenter.getInstance().addObserver(this);// 将首页Activity注册为观察者

        // The ActivityNotifier check runs unless a loading dialog is already on screen.
        if (null == loadingDialog || !loadingDialog.isShowing()) {
            ActivityNotifier helper = new ActivityNotifier(this);
            helper.checkAndShow();
        }

        // The read_news broadcast goes through the local broadcast manager, so it only reaches
        // NewsReadReceiver from inside this app's process; the receiver is unregistered in
        // onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        newsReadReceiver = new NewsReadReceiver();
        /* 注册已阅读广播接收器 */
        IntentFilter filter = new IntentFilter();
        filter.addAction("read_news");
        localBroadcastManager.registerReceiver(newsReadReceiver, filter);
        //通知栏
        preferenceHelper = PreferenceStore.getInstance();
        // Counts main-screen creations in preferences. The first creation stores 1 and shows
        // nothing; from the second on (2 > 1), if off_flag is still true and system notifications
        // are off, off_flag is cleared before the dialog shows, so this path does not show it
        // again while off_flag stays false.
        int offNumber = preferenceHelper.getInt("off_number", 0);
        offNumber++;
        preferenceHelper.putInt("off_number", offNumber);
        if (preferenceHelper.getInt("off_number", 0) > 1) {
            if (preferenceHelper.getBoolean("off_flag", true)) {
                if (!DeviceUtil.isNotificationEnabled(this)) {
                    // 关闭了通知 进行弹窗提示
                    preferenceHelper.putBoolean("off_flag", false);
                    showNotificationDialog();
                }
            }
        }

        // A launch intent that carries a NewsBundle opens the news detail screen on top straight
        // away, passing the bundle on under the topnewsinfo key.
        Bundle bundle = getIntent().getBundleExtra("NewsBundle");// 取出Bundle里的 数据源
        if (bundle != null) {
            Intent it = new Intent(this, NewsDetailActivity.class);
            it.putExtra("topnewsinfo", bundle);
            startActivity(it);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存页面状态
    }

    public View getRootView() {
        return rootView;
    }

    // Returns null before newsPager exists or after onDestroy clears it; handleExit and
    // updateSignState both guard on that null.
    public SignInView getSignPopup() {
        return newsPager != null ? newsPager.getSignPopup() : null;
    }

    // Runs before any view lookup: the remote config fetch is queued on the shared executor, push
    // and notification setup follow, then the stored day/night mode is read so later theming picks
    // the right resources.
    private void initConfig() {
        NotifyHelper.init(this);
        AppUtil.setStatusBarRed(this);
        loadRemoteConfig();
        initNotifications();
        loadThemeMode();
        openWelcomeIfNeeded();
        userSwitchedTab = false;
    }

    // On MIUI devices the MIUI notification setup and push registration run; on other devices push
    // is paused and the notify_toggle preference decides whether notifications are on. Either way
    // initPush then starts or turns off the second push SDK.
    private void initNotifications() {
        if (DeviceUtil.isMiui(this)) {
            NotifyHelper.setupMiui(this);
            enablePushService();
        } else {
            PushManager.pausePush(this);
            setupNotifyToggle();
        }
        initPush();
    }

    private void registerNetReceiver() {
        // 注册网络监听以及解锁屏幕广播
        netChangeReceiver = new NetChangeOrUnlockReceiver();
        //实例化过滤器
        IntentFilter intentFilter = new IntentFilter();
        //添加过滤的Action值
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Besides connectivity changes the receiver hears screen unlock and the
        // close-system-dialogs broadcast, which the system sends when Home or Recents is pressed.
        // It is registered on the activity and unregistered in onDestroy.
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        //添加活动监听，用于监听HOME键，Recent键事件
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册广播接收器
        this.registerReceiver(netChangeReceiver, intentFilter);
    }

    private void loadUserSign() {
        if (AccountManager.getInstance(this).isOnLine()) {
            // The fetch runs on the shared executor rather than the main thread.
            ExecutorHolder.getInstance().execute(new FetchSignInfoRunnable(this));
        }
    }

    public void checkInfoUpdate() {
        // Reads the checkinfo string cached in preferences, or null if none was saved, and hands
        // it to UpdateChecker; no network request is made here.
        String checkInfo = EastNewsPrefs.getString(AppUtil.getAppContext(), "checkinfo",
                null);
        UpdateChecker updateChecker = new UpdateChecker(this);
        updateChecker.handleCheckResult(checkInfo);
    }

    private void loadRemoteConfig() {
        ExecutorHolder.getInstance().execute(new FetchCheckInfoRunnable(this));
    }

    private void setupNotifyToggle() {
        // notify_toggle defaults to true, so notifications are enabled unless the stored value is
        // false; the notification state is refreshed after either branch.
        boolean notifySwitch = EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "notify_toggle", true);
        if (!notifySwitch) {
            NotifyHelper.disableNotify(this);
        }else{
            NotifyHelper.enableNotify(this);
        }
        NotifyHelper.refreshNotifyState(this);

    }

    private void initPush() {
        // A value of 0, which is also the default when the key is missing, initializes the push
        // SDK; any other value turns its push off.
        int tagType = EastNewsPrefs.getInt(AppUtil.getAppContext(), "getui_taggle", 0);
        if (tagType == 0) {
            com.igexin.sdk.PushManager.getInstance().initialize(getApplicationContext());
        } else {
            com.igexin.sdk.PushManager.getInstance().turnOffPush(getApplicationContext());
        }
    }

    private void enablePushService() {
        PushManager.registerPush(getApplicationContext());
    }

    /**
     * 退出程序
     */
    @Override
    public void finish() {
        // flagT is cleared on every call. With exitOnFinish false the activity is not destroyed:
        // the whole task moves to the background, and System.exit(0) ends the process only when
        // that move is refused.
        BaseApplication.flagT = false;
        if (!exitOnFinish) {
            // Marks news for reload so the next onResume jumps to the top of the first channel and
            // loads it again.
            markNewsCached();
            if (!moveTaskToBack(true)) {
                System.exit(0);
            }
            // ResetMainTabRunnable runs on handler one second after the task has moved back.
            handler.postDelayed(new ResetMainTabRunnable(this), 1000);
        } else {
            super.finish();
        }
    }

    private void markNewsCached() {
        if (null != newsPager) {
            ArrayList<NewsFragment> fragments = newsPager.getFragments();
            // Only a non-empty fragment list sets the flag; with no fragments there is nothing to
            // reload on resume.
            if (null != fragments && fragments.size() > 0) {
                needRefreshNews = true;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // type 0, also the default when the extra is missing, selects the news tab, 1 the user
        // tab, 2 search and 3 ranks. Checking the radio button drives the pager through
        // TabCheckListener. Any other value only replaces the stored intent; the four tab cases
        // keep the old one.
        int index = intent.getIntExtra("type", 0);
        if (index == 0) {
            bottomRadioGroup.check(R.id.rb_bottom_news);
        } else if (index == 1) {
            bottomRadioGroup.check(R.id.rb_bottom_mine);
        } else if (index == 2) {
            bottomRadioGroup.check(R.id.rb_bottom_search);
        } else if (index == 3) {
            bottomRadioGroup.check(R.id.rb_bottom_found);
        } else {
            setIntent(intent);
        }
    }

    private void openWelcomeIfNeeded() {
        ShareConfigPreferences sharePreferences = ShareConfigPreferences.getInstance(this);
        boolean isSaveScreen = sharePreferences.isSaveConfig();
        // When the saved-config flag is false the welcome screen starts and finish is called; with
        // exitOnFinish false that moves the task back rather than destroying this activity.
        if (!isSaveScreen) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        }
    }

    /**
     * 找控件
     */
    private void findViews() {
        bottomLine = findViewById(R.id.view_line);
        contentPager = (ViewPager) findViewById(R.id.vp_content_pager);
        bottomRadioGroup = (RadioGroup) findViewById(R.id.rg_content_bottom);
        newsRadioButton = (RadioButton) findViewById(R.id.rb_bottom_news);
        foundRadioButton = (RadioButton) findViewById(R.id.rb_bottom_found);
        searchRadioButton = (RadioButton) findViewById(R.id.rb_bottom_search);
        subscribeRadioButton = (RadioButton) findViewById(R.id.rb_bottom_subscribt);
        mineRadioButton = (RadioButton) findViewById(R.id.rb_bottom_mine);
        rootView = findViewById(R.id.root_view);
        newMsgImage = (ImageView) findViewById(R.id.img_newmsg);
        // updateTheme touches every view found above, so it has to run after all of them are
        // looked up.
        updateTheme();
        // The unread badge stays INVISIBLE rather than GONE, so it keeps its space in the layout
        // whether shown or not.
        if (MessageManager.getInstance(this).getUnreadCount() > 0) {
            newMsgImage.setVisibility(View.VISIBLE);
        } else {
            newMsgImage.setVisibility(View.INVISIBLE);
        }
    }

    public void updateTheme() {
        // Icons are square at half the title bar height; a 96 px bar, for example, gives 48 px
        // icons. setCompoundDrawables draws with each drawable's own bounds, so the setBounds
        // calls below are needed or the icons would have no size.
        int size = getResources().getDimensionPixelSize(R.dimen.title_bar_height) / 2;
        // The day and night branches set the same views and differ only in resources, so a view
        // added to one branch must also be added to the other.
        if (!BaseApplication.nightModeEnabled) {
            newMsgImage.setImageResource(R.drawable.sharp_red_oval);
            bottomLine.setBackgroundResource(R.drawable.line_backgroud);
            bottomRadioGroup.setBackgroundResource(R.color.bg_radiogroup);
            Drawable dNews = AppUtil.getDrawable(R.drawable.bottom_news_selector);
            Drawable dRank = AppUtil.getDrawable(R.drawable.bottom_rank_selector);
            Drawable dSearch = AppUtil.getDrawable(R.drawable.bottom_search_selector);
            Drawable dUser = AppUtil.getDrawable(R.drawable.bottom_mine_selector);
            Drawable dSubscribe = AppUtil.getDrawable(R.drawable.bottom_subscribt_selector);

            dNews.setBounds(0, 0, size, size);
            dRank.setBounds(0, 0, size, size);
            dSearch.setBounds(0, 0, size, size);
            dUser.setBounds(0, 0, size, size);
            dSubscribe.setBounds(0, 0, size, size);
            newsRadioButton.setCompoundDrawables(null, dNews, null, null);
            foundRadioButton.setCompoundDrawables(null, dRank, null, null);
            searchRadioButton.setCompoundDrawables(null, dSearch, null, null);
            subscribeRadioButton.setCompoundDrawables(null, dSubscribe, null, null);
            mineRadioButton.setCompoundDrawables(null, dUser, null, null);

            newsRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color));
            foundRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color));
            subscribeRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color));
            searchRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color));
            mineRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color));
        } else {
            newMsgImage.setImageResource(R.drawable.sharp_red_oval_night);
            bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
            bottomRadioGroup.setBackgroundResource(R.color.bg_radiogroup_night);
            Drawable dNews = AppUtil.getDrawable(R.drawable.bottom_news_selector_night);
            Drawable dRank = AppUtil.getDrawable(R.drawable.bottom_rank_selector_night);
            Drawable dSearch = AppUtil.getDrawable(R.drawable.bottom_search_selector_night);
            Drawable dSubscribe = AppUtil.getDrawable(R.drawable.bottom_subscribt_selector_night);
            Drawable dUser = AppUtil.getDrawable(R.drawable.bottom_mine_selector_night);

            dNews.setBounds(0, 0, size, size);
            dRank.setBounds(0, 0, size, size);
            dSearch.setBounds(0, 0, size, size);
            dUser.setBounds(0, 0, size, size);
            dSubscribe.setBounds(0, 0, size, size);

            newsRadioButton.setCompoundDrawables(null, dNews, null, null);
            foundRadioButton.setCompoundDrawables(null, dRank, null, null);
            searchRadioButton.setCompoundDrawables(null, dSearch, null, null);
            subscribeRadioButton.setCompoundDrawables(null, dSubscribe, null, null);
            mineRadioButton.setCompoundDrawables(null, dUser, null, null);

            newsRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color_night));
            foundRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color_night));
            searchRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color_night));
            subscribeRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color_night));
            mineRadioButton.setTextColor(AppUtil.getColorStateList(R.drawable.bottom_text_color_night));
        }
        AppUtil.setStatusBarRed(this);
    }

    /**
     * 初始化底部各页面
     */
    public void initPagers() {
        // Existing pager objects are reused, so a repeat call keeps their state and only rebuilds
        // the list, rebinds the adapter and resets the listeners.
        if (null == pagers) {
            pagers = new ArrayList<BasePager>();
        }
        if (null == newsPager) {
            newsPager = new NewsTabPager(this);
        }
        if (null == minePager) {
            minePager = new UserPager(this);
        }
        if (null == searchPager) {
            searchPager = new SearchPager(this);
        }
        if (null == foundPager) {
            foundPager = new RanksPager(this);
        }
        if (null == subscribePager) {
            subscribePager = new SubscribePager(this);
        }
        // Clearing first keeps exactly five entries on repeat calls; the add order below defines
        // the tab indices.
        pagers.clear();
        pagers.add(newsPager);
        pagers.add(subscribePager);
        pagers.add(foundPager);
        pagers.add(searchPager);
        pagers.add(minePager);
        if (null == pagerAdapter) {
            pagerAdapter = new MainPagerAdapter();
        }
        contentPager.setAdapter(pagerAdapter);
        // The news tab is checked before the check listener is attached a few lines below, so this
        // check does not run TabCheckListener; page 0's initData is called directly instead.
        bottomRadioGroup.check(R.id.rb_bottom_news);
        pagers.get(0).initData();
        // Page selection, whether from a swipe or from setCurrentItem in TabCheckListener, calls
        // initData on the newly selected pager.
        contentPager.setOnPageChangeListener(new PageChangeListener());
        bottomRadioGroup.setOnCheckedChangeListener(new TabCheckListener());
        // A RadioGroup does not report a click on the button that is already checked, so clicks on
        // the news button are handled by a separate click listener.
        newsRadioButton.setOnClickListener(new ToggleMenuClickListener(this));
    }

    /**
     * 刷新当前页
     */
    final void refreshCurrentPager() {
        // The current pager is cast to NewsTabPager; on any other tab the cast throws
        // ClassCastException, which is caught and printed, so only the news tab at index 0 is
        // affected.
        int index = contentPager.getCurrentItem();
        if (index >= 0 && index < pagers.size()) {
            try {
                NewsTabPager pager = (NewsTabPager) pagers.get(index);
                pager.ensureCurrentFragmentShown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 填充页面数据Adapter
     */
    class MainPagerAdapter extends PagerAdapter {
        /**
         * 设置viewpage显示的TabItem条数
         */
        @Override
        public int getCount() {
            // The count follows pagers, which initPagers fills with five entries before setting
            // this adapter.
            return pagers.size();
        }

        /**
         * 判断页面是否一样
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by its own root view, which instantiateItem returns as the key.
            return arg0 == arg1;
        }

        /**
         * 显示TabItem对应的页面对象
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BasePager tabItem = pagers.get(position);
            // Each pager owns one root view that is added when its page is instantiated and
            // removed when it is destroyed; the same view object is added again when the page
            // comes back.
            View rootView = tabItem.rootView;
            container.addView(rootView);
            return rootView;
        }

        /**
         * 移除viewpager的TabItem对应的页面对象
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    /**
     * RadioButton选择监听器
     *
     */
    class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Called only when the checked id actually changes, never for a click on the button
            // that is already checked.
            userSwitchedTab = true;
            switch (checkedId) {
                case R.id.rb_bottom_news: // 首页
                    contentPager.setCurrentItem(0, false); // 参2:表示是否具有滑动动画
                    // Each tab passes its own code string to the click logger.
                    ButtonClickLogger.logButtonClick("1", null);
                    // flagD is true only while the news tab is selected; updateCurrentPage reads
                    // it to choose between the current news page's type and the fixed userpage
                    // value.
                    BaseApplication.flagD = true;
                    // Switching to news reapplies night mode to every news fragment before the
                    // channels are refreshed.
                    refreshNewsFragments();
                    newsPager.refreshChannels();

                    break;
                case R.id.rb_bottom_subscribt: // 专栏
                    contentPager.setCurrentItem(1, false); // 参2:表示是否具有滑动动画
                    ButtonClickLogger.logButtonClick("41", null);
                    BaseApplication.flagD = false;
                    break;
                case R.id.rb_bottom_found: // 热榜
                    contentPager.setCurrentItem(2, false); // 参2:表示是否具有滑动动画
                    ButtonClickLogger.logButtonClick("43", null);
                    BaseApplication.flagD = false;
                    break;
                case R.id.rb_bottom_search: // 搜索
                    contentPager.setCurrentItem(3, false); // 参2:表示是否具有滑动动画
                    BaseApplication.flagD = false;
                    ButtonClickLogger.logButtonClick("17", null);
                    break;
                case R.id.rb_bottom_mine: // 我的
                    contentPager.setCurrentItem(4, false); // 参2:表示是否具有滑动动画
                    BaseApplication.flagD = false;
                    ButtonClickLogger.logButtonClick("6", null);
                    break;

                default:
                    break;
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        if (null != newsPager) {
            // The news pager's handler is released and the field cleared, so later callbacks that
            // check newsPager see null.
            newsPager.releaseHandler();
            newsPager = null;
        }
        if (null != handler) {
            handler.removeMessages(101);
            handler = null;
        }
        if (null != localBroadcastManager) {
            // Unregisters the read_news receiver from the same local manager it was registered
            // with in onCreate.
            localBroadcastManager.unregisterReceiver(newsReadReceiver);
            localBroadcastManager = null;
        }
        if(null  != netChangeReceiver){
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }


        // is_first_open_notify is reset to 0 on every destroy.
        EastNewsPrefs.saveInt(AppUtil.getAppContext(), "is_first_open_notify", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The mode is read again on each resume, so a change made on another screen updates the
        // global flag; the views are not re-themed here.
        loadThemeMode();
        AppUtil.setStatusBarRed(this);
        BaseApplication.currentActivity = this;
        MobclickAgent.onResume(this);

        ActivityStack.clear();
        // Does the reload only if finish set the flag since the last resume.
        refreshNewsIfNeeded();
    }

    private void loadThemeMode() {
        // Only the exact string day selects day mode, and a missing key reads as day; any other
        // stored value means night.
        final String mode = EastNewsPrefs.getString(this, "mode", "day");
        if ("day".equals(mode)) {
            BaseApplication.nightModeEnabled = false;
        } else {
            BaseApplication.nightModeEnabled = true;
        }
    }

    public void refreshNewsIfNeeded() {
        // Runs at most once per flag: it is cleared first, then sign info and the update check
        // rerun and, if the first news fragment has an adapter, its list jumps to the top and
        // reloads from page 0.
        if (needRefreshNews) {
            needRefreshNews = false;
            loadUserSign();
            checkInfoUpdate();
            if (null != newsPager) {
                ArrayList<NewsFragment> fragments = newsPager.getFragments();
                if (null != fragments && fragments.size() > 0) {
                    NewsFragment newsFragment = fragments.get(0);
                    if (null != newsFragment.getAdapter()) {
                        newsFragment.getListView().setSelection(0);
                        newsFragment.getListView().getHandler().sendEmptyMessage(0);
                        newsFragment.loadMoreData(0);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        // 参1:键盘事件,参2:键盘事件对应的event细节
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleExit();// 处理双击退出逻辑
        } else{
            return super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    public void handleExit() {
        // If the sign popup reports signed, back does nothing at all.
        if (getSignPopup() != null && getSignPopup().isSigned()) {
            return;
        }
        // Any ranks dialog is hidden on every back press, including the one that finally exits.
        if (foundPager != null && foundPager.getRanksView() != null) {
            foundPager.getRanksView().hideDialog();
        }
        // Two presses within 2000 ms exit. With the last toast at 10000 ms, a press at 11500 ms
        // (gap 1500) calls finish; a press at 12500 ms (gap 2500) shows the toast again and
        // restarts the window.
        if ((System.currentTimeMillis() - lastExitClickTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastExitClickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Starts an UpdateCacheThread on its own thread before the default back handling runs.
        startBackgroundTask();

        super.onBackPressed();
    }

    public void startBackgroundTask() {
        UpdateCacheThread thread = new UpdateCacheThread(this);
        thread.start();
    }

    /**
     * 处理由其他页面传递过來的数据
     *
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Codes 1 and 10 only reload the current pager's data.
            if (requestCode == 1 || requestCode == 10) {
                int index = contentPager.getCurrentItem();
                BasePager userTabItem = pagers.get(index);
                userTabItem.initData();
            } else if (requestCode == 100 || requestCode == 21) {
                AppUtil.setStatusBarRed(this);//顶部标题颜色变换
                userChannels = (List<TitleInfo>) data
                        .getSerializableExtra("userChannelList"); // 用户选择的频道
                otherChannels = (List<TitleInfo>) data
                        .getSerializableExtra("otherChannelList");

                newsPager.setUserChannels(userChannels);
                newsPager.setOtherChannels(otherChannels);
                if (subscribePager.getSubscribeView() != null) {
                    subscribePager.updateData();
                }

            } else {
                // Any other code does the same channel update and then has newsPager refresh its
                // channels. A null data intent throws in either branch before any field is
                // assigned, and the empty catch below swallows it.
                userChannels = (List<TitleInfo>) data.getSerializableExtra("userChannelList"); // 用户选择的频道
                otherChannels = (List<TitleInfo>) data.getSerializableExtra("otherChannelList");
                newsPager.setUserChannels(userChannels);
                newsPager.setOtherChannels(otherChannels);

                newsPager.refreshChannels();
            }
        } catch (Exception e) {

        }
    }

    private void refreshNewsFragments() {
        ArrayList<NewsFragment> fms = newsPager.getFragments();

        if (fms != null && fms.size() > 0) {
            // PageHolder.page is pulled into range before the fragments are themed: with 3
            // fragments, -1 becomes 0 and 5 becomes 2, and PageHolder.type is reset from the
            // matching userChannels entry, so userChannels must have at least as many entries as
            // that index needs.
            if (PageHolder.page < 0) {
                PageHolder.page = 0;
                PageHolder.type = userChannels.get(PageHolder.page).getType();
            } else if (PageHolder.page >= fms.size()) {
                PageHolder.page = fms.size() - 1;
                PageHolder.type = userChannels.get(PageHolder.page).getType();
            }
            // Each non-null fragment gets both applyNightMode and setNightMode; null entries are
            // skipped.
            for (int ii = 0; ii < fms.size(); ii++) {
                NewsFragment newsFragment = fms.get(ii);

                if (newsFragment != null) {
                    newsFragment.applyNightMode();
                    newsFragment.setNightMode();
                }
            }
        }
    }

    private void refreshChannel(String name) {
        Log.e("tag", "refresh===>" + name);

        // The channel is found with indexOf on a TitleInfo built only from the name, so the match
        // depends on how TitleInfo.equals treats these fields.
        TitleInfo info = new TitleInfo("", name, "");
        // Replaces the field with newsPager's list, so later range clamping reads the same
        // channels.
        userChannels = newsPager.ensureUserChannels();
        Log.e("tag", "refSize==>" + userChannels.size());
        int pp = userChannels.indexOf(info);

        ArrayList<NewsFragment> fms = newsPager.getFragments();

        // pp must be a valid fragment index: for example pp 2 needs at least 3 fragments.
        if (pp >= 0 && fms != null && fms.size() >= pp + 1) {
            if (PageHolder.page < 0) {
                PageHolder.page = 0;
                PageHolder.type = userChannels.get(PageHolder.page).getType();
            } else if (PageHolder.page >= fms.size()) {
                PageHolder.page = fms.size() - 1;
                PageHolder.type = userChannels.get(PageHolder.page).getType();
            }

            NewsFragment newsFragment = fms.get(pp);

            // A fragment whose list view does not exist yet gets the cached ChannelManager data
            // written to storage under the selected type instead. columnType 1 stores the search
            // results through ChannelNewsLoader; any other value stores the news list through
            // ReadHistoryManager.
            if (newsFragment.getListView() == null) {
                ChannelManager cacheManager = ChannelManager.getInstance();

                if (cacheManager.columnType == 1) {
                    ChannelNewsLoader.getInstance(this).insertAll(cacheManager.searchInfo,
                            cacheManager.selectedType, 0);
                } else {
                    ReadHistoryManager.getInstance(this).insertAll(cacheManager.newsList, cacheManager.selectedType, 0);
                }
            } else {
                // A fragment with a live list view receives the cached news list directly.
                newsFragment.onDataLoaded(ChannelManager.getInstance().newsList);
            }
        } else {
            // A channel that is not among the user channels, or has no fragment at its index, gets
            // the cached data stored the same way as above.
            ChannelManager cacheManager = ChannelManager.getInstance();
            if (cacheManager.columnType == 1) {
                ChannelNewsLoader.getInstance(this).insertAll(cacheManager.searchInfo,
                        cacheManager.selectedType, 0);
            } else {
                ReadHistoryManager.getInstance(this).insertAll(cacheManager.newsList, cacheManager.selectedType, 0);
            }
        }

    }

    public void updateCurrentPage() {
        // 当点击比较特殊的栏目，dFlag设为false,其余栏目为true
        if (BaseApplication.flagD) {
            if (newsPager != null) {
                ArrayList<NewsFragment> fms = newsPager.getFragments();
                if (fms != null && fms.size() != 0) {
                    // The page is pulled back into range the same way as in refreshNewsFragments:
                    // below 0 becomes 0, and size or more becomes size - 1.
                    if (PageHolder.page < 0) {
                        PageHolder.page = 0;
                        PageHolder.type = userChannels.get(PageHolder.page).getType();
                    } else if (PageHolder.page >= fms.size()) {
                        PageHolder.page = fms.size() - 1;
                        PageHolder.type = userChannels.get(PageHolder.page).getType();
                    }
                    // 获取当前页的对应dfInput
                    NewsFragment tnf = fms.get(PageHolder.page);
                    // The current fragment's title type becomes both the user and the general
                    // input value.
                    BaseApplication.configUserDfInput = tnf.getTitleType();
                    BaseApplication.configDfInput = BaseApplication.configUserDfInput;
                }
            }
        } else {
            // On any tab other than news, both values are the fixed string userpage.
            BaseApplication.configUserDfInput = "userpage";
            BaseApplication.configDfInput = "userpage";

        }


    }

    private void updateSignState(boolean isLogin) {
        // Does nothing without a sign popup. A login with no sign info yet triggers a fetch; the
        // sign layout shows only for a login by an online account whose sign info says today is
        // not signed, and every other case, logout included, hides it.
        if (null != getSignPopup()) {
            SignInfo signInfo = null;
            if (null != AccountManager.getInstance(this).getAccountInfo()) {
                signInfo = AccountManager.getInstance(this).getAccountInfo()
                        .getSignInfo();
            }
            if (isLogin && null == signInfo) {
                loadUserSign();
            } else if (AccountManager.getInstance(this).isOnLine()
                    && signInfo != null && !signInfo.isToday_signed() && isLogin) {
                getSignPopup().setSignLayoutVisible(true);
            } else {
                getSignPopup().setSignLayoutVisible(false);
            }
        }
    }

    class NewsReadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On read_news the news pager jumps to its first inner page and the news tab is
            // checked, which moves the main pager through TabCheckListener.
            if (null != intent && "read_news".equals(intent.getAction())) {
                if (null != newsPager && null != newsPager.getViewPager()) {
                    newsPager.getViewPager().setCurrentItem(0);
                }
                if (null != bottomRadioGroup) {
                    bottomRadioGroup.check(R.id.rb_bottom_news);
                }
            }
        }
    }

    @Override
    public void update(NotifyMsgEntity msg) {
        // Handles NotifyCenter messages by code. Code 17 re-themes the bottom bar, every existing
        // pager and every news fragment; code 16 is ignored.
        int code = msg.getCode();

        if (code == 17) {
            updateTheme();

            if (null != newsPager) {
                newsPager.refreshTheme();
            }
            if (null != subscribePager) {
                subscribePager.refreshNightMode();
            }
            if (null != foundPager) {
                foundPager.refreshNightMode();
            }
            if (null != searchPager) {
                searchPager.refreshNightMode();
            }
            refreshNewsFragments();
        } else if (code != 16) {
            // Every code other than 16 and 17 reaches this block. Code 21 refreshes the selected
            // channel and then falls into the chain below, where it matches no branch.
            if (code == 21) {
                refreshChannel(ChannelManager.getInstance().selectedName);
            }
            if (code == 14) {
                if (minePager != null) {
                    minePager.initData();
                }
            } else if (code >= 50) {
                if (MessageManager.getInstance(this).getUnreadCount() > 0) {
                    newMsgImage.setVisibility(View.VISIBLE);
                } else {
                    newMsgImage.setVisibility(View.INVISIBLE);
                }
            } else if (code == 0) {
                // Code 0 refreshes sign state with isLogin true and sends action 1 to newsPager;
                // code 2 does the same with isLogin false and action 2.
                updateSignState(true);
                if (null != newsPager) {
                    newsPager.handleAction(1);
                }
            } else if (code == 2) {
                updateSignState(false);
                if (null != newsPager) {
                    newsPager.handleAction(2);
                }
            } else if (code == 18) {
                // Codes 18 and 19 both reload the subscribe page's data.
                if (null != subscribePager) {
                    subscribePager.updateData();
                }
            } else if (code == 19) {
                if (null != subscribePager) {
                    subscribePager.updateData();
                }
            } else if (code == 22) {
                // Code 22 has newsPager load its channels again.
                if (null != newsPager) {
                    newsPager.loadChannels();
                }
            }
        }
    }

    public NewsTabPager getNewsPager() {
        return newsPager;
    }

    public ArrayList<TitleInfo> getTitleInfos() {
        // If newsPager is gone the last snapshot is returned, which is null if no snapshot was
        // ever taken.
        if (null != newsPager) {
            titleInfos = newsPager.getSelectedSnapshot();
        }
        return titleInfos;
    }


    /**
     * 显示通知弹窗
     */
    private void showNotificationDialog() {
        // The layout is inflated without a parent and becomes the dialog's content; the day/night
        // branch below only recolors it. Cancel uses DismissDialogClickListener and ok uses
        // DismissDialogAndRefreshClickListener, both given this activity and the dialog.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linearLayout = inflater.inflate(R.layout.popup_notification, null);
        LinearLayout bg = (LinearLayout) linearLayout.findViewById(R.id.layout_bg);
        View line1 = (View) linearLayout.findViewById(R.id.line1);
        View line2 = (View) linearLayout.findViewById(R.id.line2);
        TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tv_hint);
        TextView ok = (TextView) linearLayout.findViewById(R.id.download_clear_ok);
        TextView cancel = (TextView) linearLayout.findViewById(R.id.download_clear_cancel);

        tvTitle.setText("要闻推送可以让您第一时间掌握重要资讯，要开启吗？");

        final Dialog clearDialog = new Dialog(this,
                R.style.WeslyDialog);
        if (BaseApplication.nightModeEnabled) {
            bg.setBackgroundResource(
                    R.drawable.getidentifycode_btn_down_night);
            line1.setBackgroundResource(R.color.split_line_night);
            line2.setBackgroundResource(R.color.split_line_night);
            tvTitle.setTextColor(getResources().getColor(R.color.dialog_title_night));
            cancel.setTextColor(getResources().getColor(R.color.blue_night_dark));
            ok.setTextColor(getResources().getColor(R.color.blue_night_dark));
        } else {
            bg.setBackgroundResource(
                    R.drawable.getidentifycode_btn_down);
            line1.setBackgroundResource(R.color.split_line_day);
            line2.setBackgroundResource(R.color.split_line_day);
            tvTitle.setTextColor(getResources().getColor(R.color.dialog_title_day));
            cancel.setTextColor(getResources().getColor(R.color.blue_mockios_cancel));
            ok.setTextColor(getResources().getColor(R.color.blue_mockios_cancel));
        }
        cancel.setOnClickListener(new DismissDialogClickListener(this,clearDialog));
        ok.setOnClickListener(new DismissDialogAndRefreshClickListener(this,clearDialog));
        clearDialog.setContentView(linearLayout);

        clearDialog.show();
    }

    final void showNotificationSettingDialog() {
        // Same pattern as showNotificationDialog, with one ok button and one divider; ok is
        // handled by DismissOtherDialogClickListener.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View linearLayout = inflater.inflate(R.layout.popup_notification_setting, null);
        LinearLayout bg = (LinearLayout) linearLayout.findViewById(R.id.layout_bg);
        View line1 = (View) linearLayout.findViewById(R.id.line1);
        TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tv_hint);
        TextView ok = (TextView) linearLayout.findViewById(R.id.download_clear_ok);

        tvTitle.setText("您当前系统的要闻推送权限未开启，请到设置——应用管理中开启要闻的通知权限");

        final Dialog clearDialog = new Dialog(this,
                R.style.WeslyDialog);
        if (BaseApplication.nightModeEnabled) {
            bg.setBackgroundResource(
                    R.drawable.getidentifycode_btn_down_night);
            line1.setBackgroundResource(R.color.split_line_night);
            tvTitle.setTextColor(getResources().getColor(R.color.dialog_title_night));
            ok.setTextColor(getResources().getColor(R.color.blue_night_dark));
        } else {
            bg.setBackgroundResource(
                    R.drawable.getidentifycode_btn_down);
            line1.setBackgroundResource(R.color.split_line_day);
            tvTitle.setTextColor(getResources().getColor(R.color.dialog_title_day));
            ok.setTextColor(getResources().getColor(R.color.blue_mockios_cancel));
        }
        ok.setOnClickListener(new DismissOtherDialogClickListener(this,clearDialog));
        clearDialog.setContentView(linearLayout);

        clearDialog.show();
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        // 页面状态改变时回调，1:手指拖动，2:自动滑动中，0：静止
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        // 页面滚动时回调，参1：页面位置，参2：页面的偏移百分比，参3：偏移的像素
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // ViewPage被跳转回调，当前ViewPage被展示前
        @Override
        public void onPageSelected(int arg0) {
            // Every selection reloads data, so coming back to a tab calls initData again; the
            // index comes from the pager and matches the order of pagers.
            BasePager tabItem = pagers.get(arg0);
            tabItem.initData();
        }
    }

}
