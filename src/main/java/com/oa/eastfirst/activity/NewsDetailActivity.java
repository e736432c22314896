/*
 * Shows one news or ad page in a WebView, driven by a "topnewsinfo" bundle in the launching
 * intent. onCreate parses the extras, appends device, app and account query parameters to the news
 * URL, builds the views and creates a content WebView that loads the URL, or a locally cached file
 * when offline. NewsChromeClient and NewsWebViewClient handle progress, titles, errors and
 * navigation: news-host links and other links open new instances of this activity, third-party
 * login pages load in a second WebView, and fields such as bLoadSuccess, vPageLoaded and
 * currentWebView hold the page state that decides which toolbar buttons show. Injected JavaScript
 * calls back into JavascriptInterface to collect the page's images and open a gallery, while
 * favorite and share actions go through FavoritesManager and the share dialog.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.CustomShareByDialogForNews;

import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.dialog.popup.PopupDialog;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.settings.ShareConfigPreferences;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastDayPrefs;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.NetworkUtils;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.FavoritesManager;
import com.oa.eastfirst.view.SildingFinishLayout;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" }) public class NewsDetailActivity
  extends BaseXINActivity
{
  public static String imgMiniHost = "http://imgmini.inputapp.example/mobile";
  // Type value for pages opened from ad or outside links. For this type no query parameters are
  // added, the toolbar buttons stay hidden, no JavaScript interface is attached, and back never
  // steps through WebView history.
  public static String adPageType = "com.oa.eastfity.pagetype.ad";
  // Type given to news-host links opened from a page, so the new instance treats them as ordinary
  // news.
  public static String newsPageType = "com.oa.eastfity.pagetype.news";
  // Static, so it is shared by every instance. onLoadResource opens an ad-host resource in a new
  // activity only while this is zero, and onBackPressed resets it.
  public static int redirectCount = 0;
  public static int progressThreshold = 50;
  private String newsIndex;
  private String imageUrl;
  private String shareImage;
  String newsTitle;
  private WebView contentWebView;
  private WebView loginWebView;
  // Starts true in initWebViews. It becomes false on a load error or an error-page title, and is
  // read by onPageLoadResult and canShowFavorite.
  private boolean bLoadSuccess;
  private String shareUrl;
  // Set once onPageLoadResult sees a successful load. The favorite, share and config buttons need
  // it before they can show.
  private boolean vPageLoaded;
  RelativeLayout notifyView;
  TextView notifyText;
  private ImageView backButton;
  private WebSettings webSettings;
  private View shareButton;
  private ImageView favoriteButton;
  private ImageView configButton;
  private LinearLayout webContainer;
  private LinearLayout shareLayout;
  private String packageName;
  private String connType;
  private String deviceModel;
  private String androidId;
  private String wifiMac;
  private float density;
  private String carrier;
  private String aaid;
  private String appQid;
  // Record used for favorites. It is taken once from FavoritesDao and then cleared there, or built
  // from baseUrl when none was stored.
  private TopNewsInfo topNewsInfo;
  private String notifyType;
  private String accid;
  private String account;
  // newsUrl without its query string. It is set in prepareNewsUrl and passed to the share dialog
  // as the logged URL.
  private String cleanUrl;
  private StringBuffer urlCacheBuffer;
  private View titleBar;
  private PopupDialog popupDialog;
  private ImageView bonusIcon;
  private ImageView shareIcon;
  private View slidingLayoutView;
  private View shadeView;
  private View nightView;
  private ImageView refreshIcon;
  Handler imageHandler;
  boolean favorited;
  private SildingFinishLayout slidingLayout;
  private TextView titleView;
  private ProgressBar progressBar;
  private LinearLayout failLayout;
  private LinearLayout networkErrorLayout;
  // Starts as the intent's url. For non-ad pages parseIntentExtras replaces it with the same URL
  // plus the device and app query parameters.
  private String newsUrl;
  // newsUrl without the query string. It keys the offline cache file, the id cache and new
  // favorite records.
  String baseUrl;
  private String newsType;
  // Filled from BaseApplication.appVersion and sent as the "ime" query parameter.
  private String imei;
  private String appVersion;
  private final String tag = "NewsDetailActivity";
  private String recommendType = "-1";
  private String currentUrl = null;
  private int retryCount = 0;
  List<String> recentIds = new ArrayList<>();
  private String currentLoadUrl = "";
  // Whichever of the two WebViews is in front. onBackPressed compares it with loginWebView to
  // decide what back does.
  private WebView currentWebView = null;
  boolean pendingLoad = false;
  private boolean needsRefresh = false;
  private final int defaultCode = 1;
  // Highest progress seen during the current load. The bar never moves backwards, and
  // onPageFinished resets this to 0 once a title is present.
  int lastProgress = 0;
  private String newType = "";
  List<Image> imageList = new ArrayList<>();
  // Once true, onProgressChanged stops injecting the image scripts again for this page.
  boolean imagesInjected = false;
  boolean pageLoading = false;
  // Set by loadCachedPage when the cache file exists. onPageFinished then injects the image and
  // header scripts into the local page.
  boolean localCached = false;
  // set for the accounts whose shares use the full news url
  boolean testAccount = false;
  // Accid of the logged-in account, or null when offline. String concatenation then sends the
  // literal "null" as ttloginid.
  private String ttLoginId = null;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // The theme has to be set before super.onCreate and setContentView, or the inflated layout
    // would not pick up the day or night style.
    applyTheme();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.details_news);
    AppUtil.setStatusBarRed(this);
    ActivityStack.push(this);
    setNeedBackGesture(false);
    BaseApplication.currentActivity = this;
    // Has to run before initViews and initWebViews, because both read newsType, newsUrl and
    // baseUrl, which are set here.
    parseIntentExtras();
    // The stored top-news record is read once and cleared at once, so a later detail page does not
    // reuse it.
    topNewsInfo = FavoritesDao.getInstance(this).getTopNews();
    FavoritesDao.getInstance(this).clearTopNews();
    if (topNewsInfo == null)
      topNewsInfo = createTopNewsInfo(baseUrl);
    // Cached favorite state. toggleFavorite flips it to choose between adding and removing.
    favorited = FavoritesManager.getInstance().isFavorite(topNewsInfo);
    saveNewsIdCache();
    initViews();
    initWebViews();
    refreshView();
    // Receives the image index posted by JavascriptInterface.showImageGallery as the message's
    // what value.
    imageHandler = new NewsDetailDialogHandler(this);
  }

  public void loadCachedPage(String fileSuffix, WebView webView) {
    String filePath = com.shared.base.util.FileCache.getFilePath(DeviceUtil.md5Short(fileSuffix), this);
    String newsFilePath = "file://" + filePath;
    Log.e("path", "path=====>" + newsFilePath);
    File file = new File(filePath);
    if (file.exists()) {
      Log.e("tag", "===>" + filePath);
      localCached = true;
    }
    webView.loadUrl(newsFilePath);
  }

  // Runs the script with evaluateJavascript on API 19 and up, and through a javascript: URL on
  // older devices.
  @SuppressLint({ "NewApi" })
  private void injectRemoveHeader() {
    String jsFunction = "javascript:(" + "function removeH2(){var news_check =  document.getElementsById('news_check');news_check.hidden = true ;}" + ")()";
    if (Build.VERSION.SDK_INT >= 19) {
      contentWebView.evaluateJavascript(jsFunction, new EmptyJsResultCallback(this));
    } else {
      contentWebView.loadUrl(jsFunction);
    }
  }

  private void applyTheme()
  {
    if (BaseApplication.nightModeEnabled)
      setTheme(R.style.NewsDetailNightTheme);
    else
      setTheme(R.style.NewsDetailTheme);
  }

  // Keeps a comma-separated list of base URLs in preferences under news_ids_cache. When the key is
  // absent the default "2015" is returned, so the empty branch only runs if an empty string was
  // stored; a first URL u then gives "2015,u".
  private void saveNewsIdCache()
  {
    String newsIdsCache = EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache", "2015");

    String newUrl = baseUrl;
    if (TextUtils.isEmpty(newsIdsCache)) {
      EastDayPrefs.saveString(AppUtil.getAppContext(), "news_ids_cache", newUrl);
    } else {
      if ((!TextUtils.isEmpty(newUrl)) && (!TextUtils.isEmpty(newsIdsCache))) {
        // This is a substring test, so a URL that is part of one already stored counts as present
        // and is not appended.
        if (!newsIdsCache.contains(newUrl)) {
          String newNewsIdsCache = newsIdsCache + "," + newUrl;
          EastDayPrefs.saveString(AppUtil.getAppContext(), "news_ids_cache", newNewsIdsCache);
        }
      }
    }
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  @SuppressLint({ "NewApi" })
  public void onResume()
  {
    super.onResume();
    Log.e("tag", "resume==>");
    BaseApplication.currentActivity = this;
    com.umeng.analytics.MobclickAgent.onResume(this);
    // needsRefresh is set when prepareNewsUrl starts a share. Coming back from the share or login
    // screens therefore refreshes the favorite icon.
    if (needsRefresh) {
      updateFavoriteIcon();
    }
  }

  @Override
  @SuppressLint({ "NewApi" })
  public void onPause()
  {
    super.onPause();
    com.umeng.analytics.MobclickAgent.onPause(this);
  }

  @Override
  @SuppressLint({ "NewApi" })
  protected void onStop()
  {
    super.onStop();
    System.gc();
  }

  private void parseIntentExtras()
  {
    Intent intent = getIntent();
    // The launching intent must carry this bundle; without it the next line throws.
    Bundle extras = intent.getBundleExtra("topnewsinfo");
    imageUrl = extras.getString("imageurl");
    shareImage = imageUrl;
    newsUrl = extras.getString("url");
    String from = extras.getString("from");
    newsType = extras.getString("type");
    // News opened from a sub-fragment gets a "sub_" prefix, which then flows into the fr parameter
    // and the share type.
    if ("subfragment".equals(from)) {
      newsType = "sub_" + newsType;
    }
    imei = BaseApplication.appVersion;
    appVersion = extras.getString("ver");
    recommendType = extras.getString("recommendtype");
    newsIndex = extras.getString("idx");
    newType = extras.getString("newType");
    notifyType = extras.getString("notify");

    // Overrides the newType extra read just above. Any notify extra, or an empty type, gives
    // "notify"; otherwise the page type is used.
    if (TextUtils.isEmpty(notifyType))
    {
      if (!TextUtils.isEmpty(newsType))
        newType = newsType;
      else
        newType = "notify";
    }
    else
    {
      newType = "notify";
    }

    AccountManager accountManager = AccountManager.getInstance(getApplicationContext());
    if (accountManager.isOnLine())
    {
      ttLoginId = accountManager.getCurrentLoginInfo(getApplicationContext()).getAccid();
      Map<Integer, LoginInfo> accountMaps = accountManager.getAccountMap(this);
      // Only the login stored under key 1 is checked. A match with one of the three listed numbers
      // makes shares use the full news URL.
      if (accountMaps.containsKey(1))
      {
        String localAccountId = accountMaps.get(1).getAccount();
        if ((localAccountId.equals("13800000001")) || (localAccountId.equals("13800000002")) || (localAccountId.equals("13800000003")))
          testAccount = true;
      }
    }
    initDeviceInfo();
    // May be null, in which case the URL carries the literal "null" for appqid.
    appQid = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null);
    baseUrl = newsUrl;
    // Ad pages skip daily read tracking, and their URL is loaded exactly as received.
    if (!adPageType.equals(newsType)) {
      updateDailyReadCache();
      if (TextUtils.isEmpty(recommendType)) {
        recommendType = "-1";
      }
      // Without a query, the full set of parameters is added after "?". With a query, baseUrl is
      // cut at the first "?", so "h/a.html?x=1" gives baseUrl "h/a.html". Push URLs ("ispush")
      // also get idx, fr, recommendtype and ime, while other URLs start from ver.
      if ((TextUtils.isEmpty(newsUrl)) || (!newsUrl.contains("?"))) {
        baseUrl = newsUrl;
        // The device model is URL-encoded because model names can contain spaces. The other values
        // are appended as they are.
        newsUrl = newsUrl
        + "?idx=" + newsIndex + "&fr=" + newType + "&recommendtype=" + recommendType + "&ime=" + imei + "&ver=" + appVersion + "&time=" + System.currentTimeMillis() + "&appqid=" + appQid + "&pkgname=" + packageName
        + "&wma=" + wifiMac + "&aid=" + androidId + "&aaid=" + aaid + "&device=" + URLEncoder.encode(deviceModel) + "&density=" + density + "&conn=" + connType + "&carrier=" + carrier
        + "&ttloginid=" + ttLoginId + "&apptypeid=" + AppConfig.appTypeId + "&appver=" + AppConfig.appVer;
      } else {
        baseUrl = newsUrl.substring(0, newsUrl.indexOf("?"));
        if (!newsUrl.contains("ispush")) {
          newsUrl = newsUrl + "&ver=" + appVersion + "&time=" + System.currentTimeMillis() + "&appqid=" + appQid + "&pkgname=" + packageName + "&wma=" + wifiMac + "&aid=" + androidId + "&aaid=" + aaid + "&device=" + URLEncoder.encode(deviceModel)
           + "&density=" + density + "&conn=" + connType + "&carrier=" + carrier + "&ttloginid=" + ttLoginId + "&apptypeid=" + AppConfig.appTypeId + "&appver=" + AppConfig.appVer;
        } else {
          newsUrl = newsUrl + "&idx=" + newsIndex + "&fr=" + newType + "&recommendtype=" + recommendType + "&ime=" + imei + "&ver=" + appVersion + "&time=" + System.currentTimeMillis() + "&appqid=" + appQid + "&pkgname=" + packageName
            + "&wma=" + wifiMac + "&aid=" + androidId + "&aaid=" + aaid + "&device=" + URLEncoder.encode(deviceModel) + "&density=" + density + "&conn=" + connType + "&carrier=" + carrier
            + "&ttloginid=" + ttLoginId + "&apptypeid=" + AppConfig.appTypeId + "&appver=" + AppConfig.appVer;
        }
      }
      Log.e("urltrace", "news_url=" + newsUrl);
    }
    Log.e("tag", "news_url=" + newsUrl);
    // Tracks the URL most recently requested. shouldOverrideUrlLoading updates it for each link it
    // handles past the image check.
    currentUrl = newsUrl;
  }

  // Keeps a per-account, per-day list of read URLs, with keys suffixed by accid ("null" when
  // offline). A URL already in today's list returns early; a new one is added and reported to
  // readNewsTaskUrl while the stored count is at most 15.
  private void updateDailyReadCache()
  {
    AccountManager accountManager = AccountManager.getInstance(getApplicationContext());
    if (accountManager.isOnLine()) {
      accid = accountManager.getAccid();
    }
    String readDate = EastNewsPrefs.getString(AppUtil.getAppContext(), "read_date", "160201");
    long l = System.currentTimeMillis();
    String sdf = new SimpleDateFormat("yyMMdd").format(new Date(l));
    // The date is compared as yyMMdd. A different stored date means a new day, so the URL list and
    // count for this account are cleared before use.
    if (!sdf.equals(readDate)) {
      EastNewsPrefs.saveString(AppUtil.getAppContext(), "read_cache_url" + accid, "");
      EastNewsPrefs.saveInt(AppUtil.getAppContext(), "read_count" + accid, 0);
    }
    EastNewsPrefs.saveString(AppUtil.getAppContext(), "read_date", sdf);
    String urlCache = EastNewsPrefs.getString(AppUtil.getAppContext(), "read_cache_url" + accid, "");
    int readCount = EastNewsPrefs.getInt(AppUtil.getAppContext(), "read_count" + accid, 0);
    if (TextUtils.isEmpty(urlCache)) {
      // Each entry is wrapped in bars, for example "|u1||u2|", so the contains test below matches
      // whole stored URLs with their bars.
      EastNewsPrefs.saveString(AppUtil.getAppContext(), "read_cache_url" + accid, "|" + newsUrl + "|");
    } else if (!urlCache.contains(newsUrl)) {
      if (urlCacheBuffer == null) {
        urlCacheBuffer = new StringBuffer();
      }
      // The buffer is reused across calls, so it is emptied before the new list is built.
      urlCacheBuffer.delete(0, urlCacheBuffer.length());
      urlCacheBuffer.append(urlCache).append("|" + newsUrl + "|");
      EastNewsPrefs.saveString(AppUtil.getAppContext(), "read_cache_url" + accid, urlCacheBuffer.toString());
    } else {
      return;
    }
    if (readCount <= 15)
      StatReporter.sendWithAccountId(MainUrls.readNewsTaskUrl);
  }

  @Override
  protected void update(NotifyMsgEntity paramNotifyMsgEntity)
  {
    super.update(paramNotifyMsgEntity);
    int code = paramNotifyMsgEntity.getCode();
    // Code 17 reapplies the day or night colors and also resets the page's body colors. Code 11
    // re-runs configureWebSettings, which re-reads the stored text size, and then reloads the
    // page.
    if (code == 17) {
      updateNightView(true);
    } else if (code == 11 && contentWebView != null) {
      configureWebSettings(contentWebView);
      contentWebView.reload();
    }
  }

  // Collects the device and network values that parseIntentExtras appends to the news URL. It has
  // to run before that URL is built.
  private void initDeviceInfo()
  {
    packageName = getPackageName();
    connType = DeviceUtil.getNetType(AppUtil.getAppContext());
    deviceModel = DeviceUtil.getDeviceModel();
    androidId = DeviceUtil.getAndroidId(AppUtil.getAppContext());
    wifiMac = NetworkUtils.getWifiMac(AppUtil.getAppContext());
    density = BaseApplication.density;
    carrier = NetworkUtils.getCarrier(NewsDetailActivity.this);
  }

  @SuppressLint("NewApi")
  private void initWebViews()
  {
    // A new content WebView replaces whatever the container held, so reloadPage gets a fresh view.
    // The login WebView comes from the layout and is reused.
    contentWebView = new WebView(this);
    LinearLayout.LayoutParams paramLinearLayout = new LinearLayout.LayoutParams(-1, -1);
    webContainer.removeAllViews();
    webContainer.addView(contentWebView, paramLinearLayout);
    loginWebView = ((WebView)findViewById(R.id.wb_login));
    if (!adPageType.equals(newsType)) {
      // The page scripts call back through window.imagelistner, so this name must match the
      // injected JavaScript. Ad pages get no interface.
      contentWebView.addJavascriptInterface(new JavascriptInterface(), "imagelistner");
    }
    configureWebSettings(contentWebView);
    configureWebSettings(loginWebView);
    bLoadSuccess = true;
    vPageLoaded = false;
    // A one-shot application flag. The first page opened after it is set clears session cookies,
    // cache and history, then resets the flag.
    if (BaseApplication.flagF)
    {
      BaseApplication.flagF = false;
      CookieSyncManager.createInstance(this);
      CookieSyncManager.getInstance().startSync();
      CookieManager.getInstance().removeSessionCookie();
      contentWebView.clearCache(true);
      contentWebView.clearHistory();
    }
    currentLoadUrl = newsUrl;
    // Online, the full parameterized URL is loaded. Offline, the cached file keyed by baseUrl is
    // loaded instead.
    if (DeviceUtil.isNetworkAvailable(this)) {
      contentWebView.loadUrl(newsUrl);
    } else {
      Log.e("tag","params_url===>" + baseUrl);
      loadCachedPage(baseUrl, contentWebView);
    }
    currentWebView = contentWebView;
    // Both WebViews share the same client classes. The clients tell the views apart by comparing
    // against loginWebView and contentWebView.
    contentWebView.setWebChromeClient(new NewsChromeClient());
    contentWebView.setWebViewClient(new NewsWebViewClient());
    loginWebView.setWebChromeClient(new NewsChromeClient());
    loginWebView.setWebViewClient(new NewsWebViewClient());
  }

  private void configureWebSettings(WebView webView) {
    // The field is overwritten on each call, so it keeps the settings of the view configured last.
    // applyTextZoom acts on those settings.
    webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // Offline, the cache is used even when stale, falling back to the network; online, normal HTTP
    // caching applies.
    if (DeviceUtil.isNetworkAvailable(this)) {
      webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    // 8 * 1024 * 1024 = 8388608 bytes for the application cache.
    webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
    String appCachePath = this.getApplicationContext().getDir("cache", 0).getPath();

    webSettings.setAllowFileAccess(true);
    if (Build.VERSION.SDK_INT >= 16) {
      webSettings.setAllowFileAccessFromFileURLs(false);
      webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    webSettings.setAppCachePath(appCachePath);
    webSettings.setAppCacheEnabled(true);

    String databasePath = webView.getContext().getDir("database", 0).getPath();
    webSettings.setDatabasePath(databasePath);
    // The stored text size replaces the shared AppUtil setting before it is turned into a zoom
    // percentage.
    AppUtil.textSizeSetting = EastNewsPrefs.getInt(AppUtil.getAppContext(), "text_size", AppUtil.textSizeSetting);
    applyTextZoom(AppUtil.textSizeSetting);
  }

  // Builds the URL to share, then asks the user to log in or opens the share dialog. accid and
  // account are reset first, so offline users share "ttaccid=null".
  final void prepareNewsUrl()
  {
    String from = null;
    accid = null;
    account = null;
    needsRefresh = true;
    AccountManager accountManager = AccountManager.getInstance(this);
    LoginInfo loginInfo = accountManager.getCurrentLoginInfo(this);
    if (accountManager.isOnLine())
    {
      accid = loginInfo.getAccid();
      account = loginInfo.getAccount();
    }
    if ((!TextUtils.isEmpty(newsUrl)) && (newsUrl.contains("?")))
      cleanUrl = newsUrl.substring(0, newsUrl.indexOf("?"));
    else
      cleanUrl = newsUrl;
    // from stays null when neither a notify extra is set nor newsType is empty. The shared URL
    // then ends in "fr=null".
    if (!TextUtils.isEmpty(notifyType)) {
      from = "notify";
    } else {
      if (TextUtils.isEmpty(newsType))
        from = "notify";
    }
    // Example: newsUrl "h/a.html?x=1" with accid "42" gives "h/a.html?ttaccid=42&apptypeid=" plus
    // AppConfig.appTypeId and "&fr=" plus from.
    shareUrl = cleanUrl + "?ttaccid=" + accid + "&apptypeid=" + AppConfig.appTypeId + "&fr=" + from;
    // For the listed accounts and that one page, the full parameterized newsUrl is shared instead.
    if ((testAccount) || (newsUrl.startsWith("http://mini.newsportal.example/mobile/151211060730721.html")))
    {
      shareUrl = newsUrl;
    }
    trySharePrompt();
    shareLayout.setVisibility(View.VISIBLE);
  }

  // Returns true when a login tip dialog was shown, in which case sharing waits. Online users
  // always get false.
  private boolean needsLoginPrompt()
  {
    AccountManager accountManager = AccountManager.getInstance(this);
    boolean bRet = false;
    if (!accountManager.isOnLine()) {
      if (showFirstLoginDialog()) {
        bRet = true;
      } else {
        bRet = showFirstIntegralDialog();
      }
    }
    return bRet;
  }

  final void loginGuide()
  {
    // Request code 1 makes onActivityResult open the share dialog when the login screen returns.
    startActivityForResult(new Intent(this, LoginActivity.class), 1);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Request code 1 shows the share dialog whatever result code the login screen returned.
    if (paramInt1 == 1) {
      showShareDialog();
    }
    super.onActivityResult(paramInt1, paramInt2, paramIntent);
  }

  // Shows the login tip at most once. The preference flag is cleared before the dialog opens, so
  // later shares skip it.
  private boolean showFirstLoginDialog()
  {
    boolean bRet = false;
    ShareConfigPreferences shareConfigPreferences = ShareConfigPreferences.getInstance(getApplicationContext());
    if (shareConfigPreferences.isShareEnabled()) {
      shareConfigPreferences.setShareEnabled(false);
      LoginTipDialog dialog = new LoginTipDialog(this);
      dialog.setListener(new FirstLoginTipListener(this));
      dialog.show();
      Log.d("NewsDetailActivity", "showFirstLogin true");
      bRet = true;
    } else {
      Log.d("NewsDetailActivity", "showFirstLogin false");
    }
    return bRet;
  }

  private boolean showFirstIntegralDialog()
  {
    boolean bRet = false;
    // Runs only after at least 5 successful shares. It uses a separate one-time flag, so it can
    // appear once even after the first tip.
    if (EastNewsPrefs.getInt(AppUtil.getAppContext(), "share_success_count", 0) >= 5) {
      ShareConfigPreferences shareConfigPreferences = ShareConfigPreferences.getInstance(getApplicationContext());
      if (shareConfigPreferences.isShareThresholdEnabled()) {
        shareConfigPreferences.setShareThresholdEnabled(false);
        LoginTipDialog dialog = new LoginTipDialog(this);
        dialog.setListener(new FirstLoginTipListener(this));
        dialog.show();
        Log.d("NewsDetailActivity", "showFirstIntegralThreshold true");
        bRet = true;
      } else {
        Log.d("NewsDetailActivity", "showFirstIntegralThreshold false");
      }
    }
    return bRet;
  }

  // Reads shareUrl and cleanUrl, which prepareNewsUrl sets. A notify extra replaces the page type.
  final void showShareDialog()
  {
    String localNewsType = newsType;
    if (!TextUtils.isEmpty(notifyType))
      localNewsType = notifyType;
    // types containing a dot are not passed on to the share log
    String shareNewsType = (!TextUtils.isEmpty(localNewsType)) && (localNewsType.contains(".")) ? null : localNewsType;
    CustomShareByDialogForNews localCustomShareByDialogForNews = new CustomShareByDialogForNews(this, "5");
    localCustomShareByDialogForNews.setTitle(getResources().getString(R.string.app_name));
    localCustomShareByDialogForNews.setSubTitle(newsTitle);
    localCustomShareByDialogForNews.setText(newsTitle);
    localCustomShareByDialogForNews.setImageUrl(shareImage);
    localCustomShareByDialogForNews.setDefaultShareType();
    localCustomShareByDialogForNews.setUrl(shareUrl);
    localCustomShareByDialogForNews.setFrom(0);
    localCustomShareByDialogForNews.setNewsType(shareNewsType);
    localCustomShareByDialogForNews.setLogShareUrl(cleanUrl);
    localCustomShareByDialogForNews.showShareDialog();
  }

  private void trySharePrompt()
  {
    boolean bShare = needsLoginPrompt();
    if (!bShare) {
      showShareDialog();
    }
  }

  // setTextZoom exists from API 14. Sizes map to 90, 95, 103 and 110 percent, and any other value
  // gets 95.
  @SuppressLint("NewApi")
  public void applyTextZoom(int webSize)
  {
    if (webSettings != null && Build.VERSION.SDK_INT >= 14) {
      if (webSize == AppUtil.smallTextSize) {
        webSettings.setTextZoom(90);
      } else if (webSize == AppUtil.normalTextSize) {
        webSettings.setTextZoom(95);
      } else if (webSize == AppUtil.largerTextSize) {
        webSettings.setTextZoom(103);
      } else if (webSize == AppUtil.largestTextSize) {
        webSettings.setTextZoom(110);
      } else {
        webSettings.setTextZoom(95);
      }
    }
  }

  // Also called by reloadPage, so every lookup and listener is set again on the same views.
  private void initViews()
  {
    titleView = ((TextView)findViewById(R.id.title));
    slidingLayoutView = findViewById(R.id.sildingFinishLayout);
    progressBar = ((ProgressBar)findViewById(R.id.ss_htmlprogessbar));
    webContainer = ((LinearLayout)findViewById(R.id.webcontent));
    shareLayout = ((LinearLayout)findViewById(R.id.ll_share));
    failLayout = ((LinearLayout)findViewById(R.id.ll_fail_laoding));
    networkErrorLayout = ((LinearLayout)findViewById(R.id.ll_not_network));
    backButton = ((ImageView)findViewById(R.id.back));
    notifyView = ((RelativeLayout)findViewById(R.id.notify_view));
    notifyText = ((TextView)findViewById(R.id.notify_view_text));
    shareButton = findViewById(R.id.ib_titlebar_share);
    bonusIcon = ((ImageView)findViewById(R.id.iv_getbonus));
    shareIcon = ((ImageView)findViewById(R.id.iv_share_logo));
    favoriteButton = ((ImageView)findViewById(R.id.iv_titlebar_favorite));
    configButton = ((ImageView)findViewById(R.id.iv_titlebar_config));
    shadeView = findViewById(R.id.ll_shade);
    refreshIcon = ((ImageView)findViewById(R.id.iv_word));
    titleBar = findViewById(R.id.title_bar);
    nightView = findViewById(R.id.view_night);
    progressBar.setVisibility(View.VISIBLE);
    updateNightView(false);
    // Offline, a retry is scheduled right away instead of waiting for a tap on the error layout.
    if (!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
      scheduleReload();
    }
    if (adPageType.equals(newsType))
    {
      hideToolbarButtons();
    }

    backButton.setOnClickListener(new BackClickListener(this));
    shareButton.setOnClickListener(new ShareClickListener(this));
    configButton.setOnClickListener(new ConfigClickListener(this));
    // Both the load-failure and no-network layouts use the same listener type.
    failLayout.setOnClickListener(new NewsDetailFirstClickListener(this));
    networkErrorLayout.setOnClickListener(new NewsDetailFirstClickListener(this));
    favoriteButton.setOnClickListener(new NewsDetailSecondClickListener(this));
    slidingLayout = ((SildingFinishLayout)findViewById(R.id.sildingFinishLayout));
    slidingLayout.setOnSildingFinishListener(new SlidingFinishListener(this));
    slidingLayout.setTouchView(slidingLayout);
  }

  final void showPopupDialog() {
    popupDialog = new PopupDialog(NewsDetailActivity.this);
    popupDialog.getDialog().show();
  }

  // flag is passed on to applyTextColorJs. True also resets the page body to day colors when night
  // mode is off.
  public void updateNightView(boolean flag)
  {
    Log.e("tag","loading updateNightView");
    if (BaseApplication.nightModeEnabled)
    {
      nightView.setVisibility(View.VISIBLE);
      slidingLayoutView.setBackgroundResource(R.color.main_red_night);
      titleBar.setBackgroundResource(R.color.main_red_night);
      progressBar.setProgressDrawable(AppUtil.getDrawable(R.drawable.progressbar_drawable_night));
      failLayout.setBackgroundResource(R.color.bg_news_night);
      networkErrorLayout.setBackgroundResource(R.color.bg_news_night);
      bonusIcon.setImageResource(R.drawable.ic_getbonus_night);
      shareIcon.setImageResource(R.drawable.night_share);
      refreshIcon.setImageResource(R.drawable.night_refresh);
      shadeView.setBackgroundResource(R.color.bg_news_night);
      // Toolbar icons are drawn at 40% opacity in night mode and fully opaque by day.
      updateAlpha(0.4F);
    } else {
      nightView.setVisibility(View.GONE);
      slidingLayoutView.setBackgroundResource(R.color.bg_news_day);
      titleBar.setBackgroundResource(R.color.main_red_day);
      progressBar.setProgressDrawable(AppUtil.getDrawable(R.drawable.progressbar_drawable));
      failLayout.setBackgroundResource(R.color.bg_news_day);
      networkErrorLayout.setBackgroundResource(R.color.bg_news_day);
      bonusIcon.setImageResource(R.drawable.ic_getbonus);
      shareIcon.setImageResource(R.drawable.share);
      refreshIcon.setImageResource(R.drawable.detail_loading);
      shadeView.setBackgroundResource(R.color.bg_news_day);
      updateAlpha(1.0F);
    }
    AppUtil.setStatusBarRed(this);
    applyTextColorJs(flag);
  }

  private void updateAlpha(float paramFloat)
  {
    com.nineoldandroids.view.ViewHelper.setAlpha(bonusIcon, paramFloat);
    com.nineoldandroids.view.ViewHelper.setAlpha(configButton, paramFloat);
    com.nineoldandroids.view.ViewHelper.setAlpha(favoriteButton, paramFloat);
    com.nineoldandroids.view.ViewHelper.setAlpha(shareIcon, paramFloat);
    com.nineoldandroids.view.ViewHelper.setAlpha(backButton, paramFloat);
  }

  // For non-ad pages the buttons are shown first, then updateButtons hides them again unless
  // canShowFavorite allows them.
  private void refreshView()
  {
    Log.e("tag", "updateView==>");
    if (!adPageType.equals(newsType))
    {
      showToolbarButtons();
      updateButtons();
      return;
    }
    hideToolbarButtons();
  }

  // Returns null when there is no title. The catch also turns a null contentWebView, as during
  // onCreate, into a null result.
  private String getPageTitle() {
    String paStr = null;
    try {
      paStr = contentWebView.getTitle();
      if (paStr == null) {
        return paStr;
      }
      int idx = paStr.indexOf("_快讯平台");
      if (idx != -1) {
        // replace removes every occurrence of the site suffix, not only a trailing one.
        paStr = paStr.replace("_快讯平台", "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return paStr;
  }

  // True only when the page loaded, was not marked failed, is not an ad, the login view is hidden,
  // and the content view has no back history.
  private boolean canShowFavorite()
  {
    boolean bCan = false;
    Log.e("tag", "bLoadSuccess====>" + bLoadSuccess);
    if ((vPageLoaded) && (bLoadSuccess) && (!adPageType.equals(newsType)) && (!loginWebView.isShown()))
    {
      if (contentWebView.canGoBack())
      {
        Log.e("tag","cangoback====>");
      }
      else
      {
        Log.e("tag", "bLoadSuccess====>" + bLoadSuccess);
        bCan = true;
      }
    }
    return bCan;
  }

  private void updateFavoriteIcon()
  {
    // Shows all three buttons before choosing the icon. Callers such as onResume and
    // onReceivedTitle therefore make them visible even when canShowFavorite would not.
    showToolbarButtons();
    if (favoriteButton != null) {
      if (FavoritesManager.getInstance().isFavorite(topNewsInfo)) {
        favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite_yes));
      } else {
        favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.favorite_no));
      }
    }
  }

  private void updateButtons()
  {
    Log.e("tag", "update======>");
    if (!canShowFavorite()) {
      hideToolbarButtons();
    } else {
      updateFavoriteIcon();
    }
  }

  private void hideToolbarButtons()
  {
    favoriteButton.setVisibility(View.GONE);
    shareButton.setVisibility(View.GONE);
    configButton.setVisibility(View.GONE);
  }

  // Needs a network connection; offline only a toast is shown. The page title is copied into the
  // record before it is saved.
  final void toggleFavorite() {
    if (!(DeviceUtil.isNetworkAvailable(AppUtil.getAppContext()))) {
      AppUtil.showShortToast(AppUtil
          .getString(R.string.net_not_connect));
    } else {
      String url = baseUrl;
      Log.e("tag", "showUro====>" + url);
      if (topNewsInfo == null)
        topNewsInfo = createTopNewsInfo(url);
      if (topNewsInfo != null) {
        String strTitle = this.getPageTitle();
        topNewsInfo.setTopic(strTitle);
      }
      // The cached flag flips as soon as the request is sent. The callbacks show a toast and
      // redraw the icon from FavoritesManager.
      if (!favorited) {
        favorited = true;
        // Click codes "3" and "4" separate add and remove in the button log.
        ButtonClickLogger.logButtonClick("3", null);
        FavoritesManager.getInstance().addFavorite(topNewsInfo,
            new FavoriteCallback(this, null));
      } else {
        favorited = false;
        ButtonClickLogger.logButtonClick("4", null);
        FavoritesManager.getInstance().toggleFavorite(topNewsInfo,
            new CancelFavoriteCallback(this, null));
      }
    }
  }

  // Online, onPageLoadResult runs first with success forced, to hide the error layouts. The extras
  // are then parsed again, giving a fresh time parameter, and the views and WebViews are rebuilt.
  public void reloadPage() {
    if (DeviceUtil.isNetworkAvailable(this)) {
      if (contentWebView != null) {
        bLoadSuccess = true;
        onPageLoadResult(contentWebView);
        parseIntentExtras();
        saveNewsIdCache();
        initViews();
        initWebViews();
        refreshView();
      }
    } else {
      scheduleReload();
    }
  }

  private void scheduleReload()
  {
    // The Handler binds to the calling thread's looper, and the retry runs 200 ms later.
    new Handler().postDelayed(new NetworkRetryRunnable(this), 200L);
  }

  @Override
  public void onBackPressed()
  {
    // Reset so a later page can again divert its first ad-host resource into a new activity.
    redirectCount = 0;
    // When the login view is in front, back closes it and returns to the content page instead of
    // leaving.
    if (currentWebView == loginWebView) {
      loginWebView.stopLoading();
      loginWebView.setVisibility(View.GONE);
      // Loading an empty URL keeps the old login page from showing the next time the view appears.
      loginWebView.loadUrl("");
      currentWebView = contentWebView;
      contentWebView.setVisibility(View.VISIBLE);
      showToolbarButtons();
      bLoadSuccess = true;
      currentLoadUrl = newsUrl;
      Log.e("tag", "wb_login return=====>");
      onPageLoadResult(contentWebView);
    } else {
      // Non-ad pages step back through their own history before the activity is allowed to close.
      if ((contentWebView.canGoBack()) && (!adPageType.equals(newsType))) {
        contentWebView.goBack();
        return;
      }
      // num is read before the decrement below. A stored 2 is saved as 1 and the user simply
      // leaves; a stored 1 is saved as 0 and, since num is 1, the welcome screen opens.
      int num = EastNewsPrefs.getInt(AppUtil.getAppContext(), "is_first_open_notify", 0);
      // The counter only changes when the application flag is off and the page type is "notify".
      // It never drops below zero.
      if ((!BaseApplication.flagH) && ("notify".equals(newsType))) {
        int remaining = EastNewsPrefs.getInt(AppUtil.getAppContext(), "is_first_open_notify", 0) - 1;
        if (remaining <= 0) {
          EastNewsPrefs.saveInt(AppUtil.getAppContext(), "is_first_open_notify", 0);
        } else {
          EastNewsPrefs.saveInt(AppUtil.getAppContext(), "is_first_open_notify", remaining);
        }
      }
      // Uses the value read before the decrement, so a stored 0 or 1 leads to the welcome screen.
      if ((!BaseApplication.flagH) && ("notify".equals(newsType)) && (num <= 1)) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        finish();
        startActivity(intent);
      }
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      super.onBackPressed();
    }
  }

  private void showToolbarButtons() {
    if ((shareButton != null) && (favoriteButton != null)
        && (configButton != null)) {
      shareButton.setVisibility(View.VISIBLE);
      favoriteButton.setVisibility(View.VISIBLE);
      configButton.setVisibility(View.VISIBLE);
    }
  }

  // Swipe-to-finish is turned off only while a non-ad page has back history, so a swipe cannot
  // close the page while back would still navigate.
  private void updateSlideState() {
    if (contentWebView.canGoBack()) {
      if (!adPageType.equals(newsType)) {
        this.slidingLayout.setAllowSlide(false);
      } else {
        this.slidingLayout.setAllowSlide(true);
      }
    } else {
      this.slidingLayout.setAllowSlide(true);
    }
  }

  // Applies the current bLoadSuccess value. On failure, the network state picks between the
  // load-failure layout and the no-network layout.
  public void onPageLoadResult(WebView paramWebView)
  {
    updateSlideState();
    if (bLoadSuccess)
    {
      networkErrorLayout.setVisibility(View.GONE);
      failLayout.setVisibility(View.GONE);
      vPageLoaded = true;
    }
    else if (DeviceUtil.isNetworkAvailable(this))
    {
      networkErrorLayout.setVisibility(View.GONE);
      failLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      failLayout.setVisibility(View.GONE);
      networkErrorLayout.setVisibility(View.VISIBLE);
    }
    updateButtons();
  }

  // Builds a new favorite record with the current time formatted as year-month-day hour:minute.
  // When called from onCreate the WebView does not exist yet, so the topic starts as null.
  private TopNewsInfo createTopNewsInfo(String paramString)
  {
    TopNewsInfo topNewsInfo = new TopNewsInfo();
    topNewsInfo.setUrl(paramString);
    topNewsInfo.setIspicnews(0);
    topNewsInfo.setMiniimg_size(0);
    long l = System.currentTimeMillis();
    String sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(l));
    topNewsInfo.setDate(sdf);
    paramString = getPageTitle();
    topNewsInfo.setTopic(paramString);
    return topNewsInfo;
  }

  // The flag is set first, so onProgressChanged does not inject the scripts again while this call
  // runs.
  @SuppressLint("NewApi")
  private void injectImageScripts() {
    Log.e("tag", "addImageClick===>");
    imagesInjected = true;
    Log.e("load", "loadImgJs===>");
    // js3 reports each figure as "alt#_#src#_#width#_#height@_@" to getImageInfo. js2 numbers each
    // image and routes its click to showImageGallery with that number, while js1 and js4 drop the
    // page's own gallery markup.
    String js1 = "javascript:(" + "function stopA(){var gallery = document.getElementsByClassName('my-simple-gallery') ;gallery[0].className=' ' ;}" + ")()";
    String js2 = "javascript:(" + "function assignImageClickAction(){var imgs=document.getElementsByClassName('myimgs');var length=imgs.length;for(var i=0;i<length;i++){imgs[i].onclick='return false';  var img=imgs[i].firstChild;  img.id = i;  img.onclick=function(){var clickId = this.id ;\twindow.imagelistner.showImageGallery(clickId);\t} }}" + ")()";
    String js3 = "javascript:(" + "function getElements(){  var sb = '' ; var figureTag=document.getElementsByTagName('figure'); for(var i = 0;i<figureTag.length;i++){\tvar imgAlts =  figureTag[i].getElementsByClassName('noclick') ; \tvar imgAlt =' ' ; if(imgAlts.length>=1){imgAltTag = imgAlts[0].getElementsByTagName('p') ; imgAlt = imgAltTag[0].innerHTML ;};\t  var imgTag = figureTag[i].getElementsByTagName('img') ;\t  var imgSrc = imgTag[0].src ;var imgwidth = imgTag[0].width ;var imgheight = imgTag[0].height ;var msg = imgAlt+'#_#'+imgSrc+'#_#'+imgwidth+'#_#'+imgheight+'@_@' ;sb = sb+msg ;}window.imagelistner.getImageInfo(sb); }" + ")()";
    String js4 = "javascript:(" + "function removePSWP(){var pswps=document.getElementsByClassName('pswp') ;var pswp = pswps[0] ;pswp.parentNode.removeChild(pswp);}" + ")()";
    if (contentWebView != null) {
      // On API 19 and up each script runs through evaluateJavascript with its own result callback.
      // Older devices use javascript: URLs in the same order.
      if (Build.VERSION.SDK_INT >= 19) {
        contentWebView.evaluateJavascript(js3, new LogJsResultCallback(this));
        contentWebView.evaluateJavascript(js1, new NoOpJsResultCallback(this));
        contentWebView.evaluateJavascript(js2, new NoOpJsResultCallback(this));
        contentWebView.evaluateJavascript(js4, new EmptyJsResultCallback(this));
      } else {
        contentWebView.loadUrl(js3);
        contentWebView.loadUrl(js1);
        contentWebView.loadUrl(js2);
        contentWebView.loadUrl(js4);
      }
    }
  }

  // In night mode the dark body colors are forced on each call, and onProgressChanged calls this
  // on every progress tick. In day mode the light colors are written only when flag is true.
  public void applyTextColorJs(boolean flag)
  {
    if (contentWebView != null) {
      if (BaseApplication.nightModeEnabled) {
        contentWebView.loadUrl("javascript:(function(){document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#aaaaaa';document.getElementsByTagName('body')[0].style.background='#151515';})()");
      } else if (flag) {
        contentWebView.loadUrl("javascript:(function(){document.getElementsByTagName('body')[0].style.webkitTextFillColor= '#000000';document.getElementsByTagName('body')[0].style.background='#f8f8f8';})()");
      }
    }
  }

  @Override
  protected void onDestroy()
  {
    // The view is removed from its container before destroy. Any exception is swallowed so that
    // ActivityStack.remove and super.onDestroy still run.
    try
    {
      webContainer.removeAllViews();
      contentWebView.setVisibility(View.GONE);
      contentWebView.stopLoading();
      contentWebView.removeAllViews();
      contentWebView.destroy();
      contentWebView = null;
      webContainer = null;
    } catch (Exception e) {
    }
    ActivityStack.remove(this);
    super.onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    if (contentWebView != null) {
      // Stores the content WebView's back/forward state in the outgoing bundle.
      contentWebView.saveState(outState);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
    if (contentWebView != null) {
      contentWebView.saveState(savedInstanceState);
    }
  }

  // Removes the site suffix from the title, which is then used as the share text.
  private void trimTitleSuffix() {
    if (!TextUtils.isEmpty(newsTitle)) {
      if (!(newsTitle.indexOf("_快讯平台") == -1))
        newsTitle = newsTitle.replace("_快讯平台", "");
    }
  }

  // Stores the news URL without its query, and the page type, on BaseApplication for news-host
  // pages. Any other URL stores "other" in both fields.
  public void saveNewsLocation() {
    if (newsUrl.contains("http://mini.newsportal.example")) {
      if ((!TextUtils.isEmpty(newsUrl)) && (newsUrl.contains("?"))) {
        BaseApplication.configUserDfInput = newsUrl.substring(0, newsUrl.indexOf("?"));
        BaseApplication.configDfInput = newsType;
      } else {
        BaseApplication.configUserDfInput = newsUrl;
        BaseApplication.configDfInput = newsType;
      }
    } else {
      BaseApplication.configUserDfInput = "other";
      BaseApplication.configDfInput = "other";
    }
  }

  // Handles full-screen video, the video loading view, the progress bar and page titles, for both
  // WebViews.
  class NewsChromeClient extends WebChromeClient
  {
    final NewsDetailActivity activity = NewsDetailActivity.this;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;
    private FrameLayout videoContainer;
    private View loadingView;

    private NewsChromeClient()
    {
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
      // Landscape is requested and the page hidden even when a custom view is already up. In that
      // case the new view is then refused through its callback.
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      contentWebView.setVisibility(View.GONE);
      if (customView != null)
      {
        callback.onCustomViewHidden();
        return;
      }
      // The video container is sized to the full display and brought in front of the other views.
      int width = getWindowManager().getDefaultDisplay().getWidth();
      int height = getWindowManager().getDefaultDisplay().getHeight();
      videoContainer = ((FrameLayout)findViewById(R.id.video_view));
      videoContainer.bringToFront();
      videoContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
      videoContainer.addView(view, new LinearLayout.LayoutParams(width, height));
      customView = view;
      customViewCallback = callback;
      videoContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public View getVideoLoadingProgressView()
    {
      // Inflated on first use and reused for later videos.
      if (loadingView == null)
        loadingView = LayoutInflater.from(NewsDetailActivity.this).inflate(R.layout.layout_progress, null);
      return loadingView;
    }

    @Override
    public void onHideCustomView()
    {
      if (customView != null)
      {
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which undoes the landscape request made
        // when the video opened.
        setRequestedOrientation(1);
        customView.setVisibility(View.GONE);
        videoContainer.removeView(customView);
        customView = null;
        videoContainer.setVisibility(View.GONE);
        customViewCallback.onCustomViewHidden();
        contentWebView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onProgressChanged(WebView webview, int progress)
    {
      Log.e("tag","loading onProgressChanged==>" + progress);
      // Past 50%, the loading shade is hidden and the image scripts are injected once. From 80%,
      // the page no longer counts as loading.
      if (progress >= 80) {
        pageLoading = false;
      }
      applyTextColorJs(false);
      if (progress > 50) {
        shadeView.setVisibility(View.GONE);
      }
      Log.e("tag","type=====>" + newsType);
      if ((progress > 50) && (!imagesInjected))
      {
        injectImageScripts();
      }
      // The bar only moves forward and skips 100. Example: 50 shows 60, 80 shows 96, and 90 gives
      // 108, which the ProgressBar clamps to its maximum.
      if ((progress != 100) && (progress >= lastProgress))
      {
        lastProgress = progress;
        // the bar runs ahead of the real progress
        int shownProgress = (int) (progress * 1.2);
        if ((shownProgress >= 100) && (progress >= 100))
          shownProgress -= 5;
        progressBar.setProgress(shownProgress);
      }
      super.onProgressChanged(webview, progress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {
      super.onReceivedTitle(view, title);
      Log.e("tag","title====>" + title);
      // The raw title is stored, a FavoriteStateRunnable is queued on the shared executor, and
      // then the site suffix is trimmed.
      newsTitle = title;
      ExecutorHolder.getInstance().execute(new FavoriteStateRunnable(this));
      trimTitleSuffix();
      // The two error-page titles mean the load failed, so the favorite icon is left alone.
      boolean error = "找不到网页".equals(title) || "Webpage not available".equalsIgnoreCase(title);
      if ((view != loginWebView) && (!adPageType.equals(newsType)) && (!error)) {
        updateFavoriteIcon();
        Log.e("tag","=======>addJs");
      }
    }
  }

  private class NewsWebViewClient extends WebViewClient
  {
    private NewsWebViewClient()
    {
    }

    @Override
    public void onLoadResource(WebView view, String url)
    {
      // Checked for every resource. The first ad-host resource since the last back press stops
      // this page and reopens as an ad page in a new activity; the counter then blocks further
      // diversions.
      if (((url.startsWith("http://cpro.baidu.com/")) || (url.startsWith("http://re.m.taobao.com/")) || (url.startsWith("http://srd.simba.taobao.com/"))) && (redirectCount == 0))
      {
        view.stopLoading();
        Intent intent = new Intent(AppUtil.getAppContext(), NewsDetailActivity.class);
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putString("type", adPageType);
        intent.putExtra("topnewsinfo", b);
        Log.e("redirect", "loadResource");
        NewsDetailActivity.this.startActivity(intent);
        redirectCount += 1;
      }
      super.onLoadResource(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Ad-host links load inside this view. onLoadResource may still divert them while
      // redirectCount is zero.
      if ((url.startsWith("http://cpro.baidu.com/")) || (url.startsWith("http://re.m.taobao.com/")) || (url.startsWith("http://srd.simba.taobao.com/"))) {
        return false;
      }
      Log.e("tag","should===>" + url);
      // Links to JPEG images stop the current load and are left to the WebView.
      if ((url.endsWith(".jpg")) || (url.endsWith(".jpeg"))) {
        view.stopLoading();
        return false;
      }
      Bundle b;
      Intent intent;
      currentUrl = url;
      // The home host leaves the detail flow. When the application flag is off, the task is
      // cleared and the welcome screen opens; otherwise MainActivity is brought to the top with
      // the current type.
      if (url.startsWith("http://home.newsportal.example/")) {
        if (!BaseApplication.flagH) {
          intent = new Intent(NewsDetailActivity.this, WelcomeActivity.class);
          finish();
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(intent);
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
          intent = new Intent(NewsDetailActivity.this, MainActivity.class);
          b = new Bundle();
          b.putString("type", newsType);
          intent.putExtra("typeinfo", b);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          finish();
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return true;
      } else if (!adPageType.equals(newsType)) {
        Log.e("TAG", "新闻页面========>");
        // News-host links open a new detail activity. shareUrl travels as "newType", which the new
        // instance overrides in parseIntentExtras.
        boolean isOk = (url.startsWith("http://mini.newsportal.example")) || (url.startsWith("http://testing.newsportal.example/"));
        if (isOk) {
          Log.e("TAG", "新闻跳转========>");
          view.stopLoading();
          intent = new Intent(AppUtil.getAppContext(), NewsDetailActivity.class);
          b = new Bundle();
          b.putString("imei", imei);
          b.putString("ver", appVersion);
          b.putString("idx", newsIndex);
          b.putString("url", url);
          b.putString("newType", shareUrl);
          b.putString("type", newsPageType);
          intent.putExtra("topnewsinfo", b);
          startActivity(intent);
          overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
          // The current page stays open under the new one only when it is itself on the news host.
          if (!(currentLoadUrl.startsWith("http://mini.newsportal.example"))) {
            finish();
          }
          return false;
        } else if (((url.contains("changyan.sohu.com")) || (url.contains("plus.sohu.com")) || (url.contains("api.weibo.com")) ||
            (url.contains("graph.qq.com/oauth")) || (url.contains("xui.ptlogin2.qq.com")) || (url.contains("graph.renren.com/oauth")))) {
          // third-party login pages open in the separate login web view
          Log.e("TAG", "登录========>");
          // Login hosts load in the login view, which becomes the front view. onBackPressed then
          // closes it and restores the content view.
          currentLoadUrl = url;
          hideToolbarButtons();
          contentWebView.stopLoading();
          contentWebView.setVisibility(View.GONE);
          loginWebView.loadUrl(url);
          loginWebView.setVisibility(View.VISIBLE);
          currentWebView = loginWebView;
          return false;
        } else {
          // Any other link opens in a new detail activity as an ad page, so it gets no query
          // parameters and no toolbar buttons.
          view.stopLoading();
          intent = new Intent(AppUtil.getAppContext(), NewsDetailActivity.class);
          b = new Bundle();
          b.putString("url", url);
          b.putString("type", adPageType);
          intent.putExtra("topnewsinfo", b);
          startActivity(intent);
          Log.e("redirect", "should==>" + url);
          overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
          return false;
        }
      }
      return false;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      view.getSettings().setJavaScriptEnabled(true);
      super.onPageFinished(view, url);
      // A page loaded from the local cache gets the image and header scripts here.
      if (localCached) {
        injectImageScripts();
        injectRemoveHeader();
      }
      String title = view.getTitle();
      Log.e("tag","loading finish=========>" + url);
      // A non-empty title counts as a successful load and hides the bar, unless it is one of the
      // two error-page titles.
      if (!TextUtils.isEmpty(title)) {
        bLoadSuccess = true;
        lastProgress = 0;
        progressBar.setVisibility(View.GONE);
        if (("找不到网页".equals(title)) || ("Webpage not available".equalsIgnoreCase(title))) {
          bLoadSuccess = false;
        }
        Log.e("tag","loading finish=========>" + url);
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      view.getSettings().setJavaScriptEnabled(true);
      if (contentWebView != null) {
        // Makes sure the content view is visible again when a load begins, for example after a
        // custom video view hid it.
        contentWebView.setVisibility(View.VISIBLE);
      }
      super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      // Marks the load failed and shows the matching error layout. That layout's click listener
      // retries the load.
      progressBar.setVisibility(View.GONE);
      bLoadSuccess = false;
      Log.e("tag","failurl==>");
      onPageLoadResult(view);
    }
  }

  // Exposed to page scripts as "imagelistner". Only the annotated methods can be called from
  // JavaScript on API 17 and up, and the calls arrive on a WebView background thread, not the UI
  // thread.
  public class JavascriptInterface
  {
    public JavascriptInterface()
    {
    }

    @android.webkit.JavascriptInterface
    public void getImage(String img)
    {
      // Replaces the image that the share dialog will use.
      shareImage = img;
      Log.e("tag","imageurl===>"+img);
    }

    @android.webkit.JavascriptInterface
    public void getImageInfo(String result)
    {
      Log.e("tag","imgINfo===>"+result);
      // Each call rebuilds the list. A string without "@_@" leaves it empty. Example:
      // "cap#_#a.jpg#_#640#_#480@_@" adds one Image of 640 by 480 and makes "a.jpg" the share
      // image.
      imageList.clear();
      if (result.contains("@_@")){
        String imgs[] = result.split("@_@");
        for (int i=0;i<imgs.length;i++){
          String img = imgs[i];
          if (img.contains("#_#")) {
            try{
              String temp[] = img.split("#_#");
              String name = temp[0];
              String path = temp[1];
              // The share image is set from the first entry before its size is parsed, so it
              // changes even when that entry's numbers fail to parse.
              if (i==0){
                shareImage = path;
              }
              int width = Integer.parseInt(temp[2]);
              int height = Integer.parseInt(temp[3]);
              Image item = new Image();
              item.setImgname(name);
              item.setSrc(path);
              Log.e("tag","width==>" + width + " "+ height);
              item.setImgheight(height);
              item.setImgwidth(width);
              imageList.add(item);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    }

    @android.webkit.JavascriptInterface
    public void showImageGallery(String indexs)
    {
      // The index is the id that the injected script gave the clicked image. A non-numeric value
      // throws NumberFormatException.
      int index = Integer.parseInt(indexs);
      imageHandler.sendEmptyMessage(index);
    }
  }

  // Handles the result of removing a favorite. The result object has to be a Boolean.
  class CancelFavoriteCallback extends ToastErrorCallback
  {
    public CancelFavoriteCallback(Context paramContext, Dialog paramDialog)
    {
      super(paramContext, paramDialog);
    }

    @Override
    public boolean OnSucess(Object paramObject)
    {
      boolean bRet = false;
      // On true, a success toast is shown and the icon is redrawn. Otherwise a failure toast is
      // shown and the parent's no-argument OnSucess decides the result.
      if (((Boolean)paramObject).booleanValue() == true)
      {
        MToast.showToast(context, "取消收藏成功", Toast.LENGTH_SHORT);
        updateFavoriteIcon();
        bRet = true;
      }
      else
      {
        MToast.showToast(context, "取消收藏失败", Toast.LENGTH_SHORT);
        bRet = super.OnSucess();
      }
      return bRet;
    }

    @Override
    public boolean onError(int paramInt)
    {
      return super.onError(paramInt);
    }
  }

  // Handles the result of adding a favorite. The result object has to be a Boolean.
  class FavoriteCallback extends ToastErrorCallback
  {
    public FavoriteCallback(Context paramContext, Dialog paramDialog)
    {
      super(paramContext, paramDialog);
    }

    @Override
    public boolean OnSucess(Object paramObject)
    {
      boolean bRet = false;
      // On true, a success toast is shown and the icon is redrawn. Otherwise a failure toast is
      // shown and the parent's OnSucess, given the same object, decides the result.
      if (((Boolean)paramObject).booleanValue() == true)
      {
        MToast.showToast(NewsDetailActivity.this, "收藏成功", 0, true);
        updateFavoriteIcon();
        bRet = true;
      }
      else
      {
        MToast.showToast(NewsDetailActivity.this, "收藏失败", 0, true);
        bRet = super.OnSucess(paramObject);
      }
      return bRet;
    }

    @Override
    public boolean onError(int paramInt)
    {
      return super.onError(paramInt);
    }
  }
}
