package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.umeng.analytics.MobclickAgent;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseXINActivity;
import com.oa.eastfirst.config.PointUrls;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.JavaScriptHelper;
import com.oa.eastfirst.util.helper.NotifyCenter;

/**
 * Lint is suppressed for the JavaScript interface and for enabling JavaScript, both done in
 * configureWebView.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
@SuppressWarnings("deprecation")
public class IntegralActivity extends BaseXINActivity {
    // Set from the "url" extra. It stays null when the extra is missing or empty, and
    // initWebContent then goes straight to the failure path.
    String url;
    WebView webView;
    // Created in readIntent and created again in configureWebView. The second instance is the one
    // injected into the WebView.
    private JavaScriptHelper jsHelper;

    private TextView titleView;
    private ImageView backButton;
    private WebSettings webSettings;

    // Inline HTML from the "html" extra. When present and url is non-empty, it is loaded in place
    // of url.
    private String htmlData;
    // Set by reloadPage when it starts IntegralLoadThread. Once true, later reloadPage calls skip
    // webView.reload() unless the flag is reset.
    boolean loadingUrl;
    private LightProgressDialog progressDialog;
    // onPageDone reads this to choose between the delayed hide runnable and the failure view.
    private boolean pageFinished;
    // URLs the page navigates to when it asks for native actions. shouldOverrideUrlLoading checks
    // them before treating a URL as an ordinary link.
    private static String jsNewWebViewAction = "js-m-action://newWebViewWithUrl";
    private static String jsBackToLastViewAction = "js-m-action://backToLastView";
    private static String jsGoToViewWithTagAction = "js-m-action://goToViewWithTag";
    private static String jsBackToNotWebViewAction = "js-m-action://backToNotWebView";
    private static String jsShareWithWebdataAction = "js-m-action://shareWithWebdata";

    // Any URL containing this query fragment opens in a new IntegralActivity instead of the
    // current WebView.
    private static String newWebViewParam = "&m_action=newWebViewWithUrl";

    // Compared with the page title, ignoring case, so that a WebView error page counts as a failed
    // load.
    private static String webpageNotAvailable = "Webpage not available";

    // A title containing this path also counts as a failed load in onPageFinished.
    private static String loginPath = "autoLogin/login";
    // When the "source" extra equals this, onPageFinished passes weatherData to the page's
    // startShowWeather function.
    private static String weatherSource = "weather";
    private String source;
    private String weatherData;

    // Made visible when a load fails. IntegralClickListener handles taps on it.
    View failView;

    private LinearLayout contentLayout;
    private View nightShadeView;
    TextView notifyText;
    View notifyView;

    // URLs ending in this suffix go to the system with ACTION_VIEW instead of loading in the
    // WebView.
    private static String apkSuffix = ".apk";

    // Extra keys for the Intents this activity starts: typeExtra goes to MainActivity, urlExtra to
    // a new IntegralActivity.
    private static String typeExtra = "type";
    private static String urlExtra = "url";

    // Names passed to jsHelper.callJavascript when the matching js-m-action URL arrives.
    private static String newWebViewTag = "newWebViewWithUrl";
    private static String goToViewTag = "goToViewWithTag";
    private static String shareTag = "shareWithWebdata";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        AppUtil.setStatusBarRed(this);
        readIntent();
        initTitleBar();
        initWebContent();
        bindListeners();

    }

    private void initTitleBar(){
        titleView = (TextView) findViewById(R.id.text_titlebar_title);
        backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
        titleView.setVisibility(View.VISIBLE);
        // The title starts empty and TitleChromeClient fills it from the page.
        titleView.setText("");
    }

    private void bindListeners(){
        backButton.setOnClickListener(new IntegralBackListener(this));
        failView.setOnClickListener(new IntegralClickListener(this));
    }

    @Override
    @SuppressLint("NewApi")
    public void onResume() {
        super.onResume();
        BaseApplication.currentActivity = this;
        MobclickAgent.onResume(this);
        if (jsHelper == null)
            return;
        jsHelper.callJavascript(webView, "ajaxRefreshByMobile", false);
    }

    @Override
    @SuppressLint("NewApi")
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onStop() {
        super.onStop();
        System.gc();
    }

    @SuppressWarnings("static-access")
    private void readIntent() {
        jsHelper = new JavaScriptHelper(this);
        Intent intent = getIntent();
        if (intent != null) {
            String content = intent.getStringExtra("url");
            htmlData = intent.getStringExtra("html");
            source = intent.getStringExtra("source");
            weatherData = intent.getStringExtra("weatherData");
            if (!TextUtils.isEmpty(content)) {
                url = content;
            }
        }
    }

    // The JavaScript interface and both clients are attached here, before initWebContent loads
    // anything, so the first page already goes through PageViewClient.
    private void configureWebView(WebView webView) {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (DeviceUtil.isNetworkAvailable(this))
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        else
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheMaxSize(0L);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(false);
        jsHelper = new JavaScriptHelper(this);
        jsHelper.injectJsInterface(webView);
        webView.setWebViewClient(new PageViewClient());
        webView.setWebChromeClient(new TitleChromeClient());
    }

    private void initWebContent(){

        nightShadeView = findViewById(R.id.view_night_shade);
        contentLayout = (LinearLayout) findViewById(R.id.ll_webcontent);
        notifyView = findViewById(R.id.notify_view);
        notifyText = (TextView) findViewById(R.id.notify_view_text);
        failView = findViewById(R.id.ll_fail_laoding);
        // The WebView is built with the application context and added in code rather than from the
        // layout. That is why onDestroy removes and destroys it by hand.
        webView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        contentLayout.addView(webView, params);
        configureWebView(webView);
        applyNightShade();
        // With no url, onPageDone runs while pageFinished is still false. It shows failView and
        // schedules one fail check, and the next line schedules a second.
        if (TextUtils.isEmpty(url)) {
            onPageDone(webView);
            scheduleFailCheck();
        } else {
            // url only decides whether content loads at all. When htmlData is set, the HTML is
            // shown against a fixed base URL and url itself is never fetched.
            if (!TextUtils.isEmpty(htmlData))
                webView.loadDataWithBaseURL("af", htmlData, "text/html", "utf-8", "");
            else
                webView.loadUrl(url);
            // The dialog is created once. onPageFinished or onReceivedError dismisses it.
            if (progressDialog == null)
                progressDialog = LightProgressDialog.createDialog(this);
            progressDialog.show();
        }

    }

    private void applyNightShade() {

            if (BaseApplication.nightModeEnabled)
                nightShadeView.setVisibility(View.VISIBLE);
            else
                nightShadeView.setVisibility(View.GONE);

    }

    // Posts NetErrorRunnable to run 200 ms later on the calling thread's Looper. Each call posts a
    // new one and none is cancelled.
    private void scheduleFailCheck() {
        new Handler().postDelayed(new NetErrorRunnable(this),
                200);
    }

    @Override
    public void onBackPressed() {
        NotifyCenter.getInstance().sendEvent(14);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
    }

    // Called from initWebContent, onPageFinished and onReceivedError. A true pageFinished posts
    // HideIntegralViewRunnable after 500 ms; otherwise a fail check is scheduled and failView is
    // shown at once.
    public void onPageDone(WebView view) {
        if (pageFinished)
            new Handler().postDelayed(
                    new HideIntegralViewRunnable(this), 500);
        else {
            scheduleFailCheck();
            failView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before it is stopped and destroyed. Any
        // exception is printed, so super.onDestroy still runs.
        try {
            contentLayout.removeAllViews();
            webView.setVisibility(View.GONE);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            contentLayout = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void reloadPage(){
        // Without a network, only a fail check is scheduled.
        if (DeviceUtil.isNetworkAvailable(this)){
            // Example: url = PointUrls.activityUrl + "?id=1" starts IntegralLoadThread and sets
            // loadingUrl, so the plain reload below is skipped. Any other non-empty url falls
            // through to webView.reload().
            if (!TextUtils.isEmpty(url) && (url.startsWith(PointUrls.autoLoginUrl) || url.startsWith(PointUrls.activityUrl))){
                loadingUrl = true;
                new IntegralLoadThread(this).start();
            }
            if (webView != null && !loadingUrl){
                webView.reload();
                // pageFinished is set before the reload ends. onPageFinished or onReceivedError
                // can set it false again once the new load reports.
                pageFinished = true;
            }
        } else{
            scheduleFailCheck();
        }
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The bar keeps its previous text when the title is the integral string or the
            // cannot-find string.
            if (!getString(R.string.integral).equals(title) && !getString(R.string.can_not_find_webview).equals(title))
                titleView.setText(title);
        }
    }

    // 自定义WebViewClient
    class PageViewClient extends WebViewClient {
        final IntegralActivity activity = IntegralActivity.this;
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so the WebView never navigates on its own, and ordinary
            // links load through the final branch. The branches are checked in order, so the
            // marker test wins over the action checks and the .apk test.
            if (url.contains(newWebViewParam)){
                Intent intent = new Intent(AppUtil.getAppContext(),
                        IntegralActivity.class);
                intent.putExtra(urlExtra, url);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            } else if(jsNewWebViewAction.equals(url)){
                jsHelper.callJavascript(view, newWebViewTag, true);
            } else if(jsBackToLastViewAction.contains(url)){
                onBackPressed();
            } else if(jsGoToViewWithTagAction.contains(url)){
                jsHelper.callJavascript(view, goToViewTag, true);
            } else if(jsBackToNotWebViewAction.contains(url)){
                // Returns to MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which drops the activities
                // above it, and passes type 1.
                Intent intent = new Intent(IntegralActivity.this,
                        MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra(typeExtra, 1);
                startActivity(intent);
            } else if(jsShareWithWebdataAction.contains(url)){
                jsHelper.callJavascript(view, shareTag, true);
            } else if (url.endsWith(apkSuffix)) {
                // The .apk link goes to whichever app handles ACTION_VIEW for that URI.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // pageFinished starts true and is reset only for an error title or a login-path title.
            // An empty title skips both the weather call and onPageDone.
            pageFinished = true;
            progressDialog.dismiss();
            String title = view.getTitle();
            if (!TextUtils.isEmpty(title)) {

                if (getString(R.string.can_not_find_webview).equals(title) || webpageNotAvailable.equalsIgnoreCase(title) || title.contains(loginPath)) {
                    pageFinished = false;
                }
                if (weatherSource.equals(source)){
                    // weatherData is placed between single quotes in a javascript: URL, so it runs
                    // in the page that just loaded.
                    webView.loadUrl("javascript:startShowWeather('" + weatherData + "')");
                }
                onPageDone(view);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("tag", "onPageStarted==>");
            view.getSettings().setJavaScriptEnabled(true);
            // Posts ShowIntegralViewRunnable 500 ms after every page start. It is the counterpart
            // of the hide runnable posted by onPageDone.
            new Handler().postDelayed(new ShowIntegralViewRunnable(this), 500);
            super.onPageStarted(view, url, favicon);
        }

        // 加载错误的时候会回调，在其中可做错误处理，比如再请求加载一次，或者提示404的错误页面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            // Marks the load as failed, so onPageDone shows failView and schedules a fail check.
            pageFinished = false;
            progressDialog.dismiss();
            onPageDone(view);
            Log.e("tag", "failurl==>");
        }

    }

}
