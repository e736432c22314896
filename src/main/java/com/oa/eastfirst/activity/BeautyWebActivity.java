/*
 * Shows one web page in a WebView, built from the bundle the caller puts under "topnewsinfo".
 * onCreate first reads that bundle and the device and account data into fields, and builds newsUrl
 * from them. It then sets up the hidden WebView and loads that URL. The client classes keep links
 * with one prefix inside this view, close the screen for another, and send every other link, plus
 * some ad resources, to NewsDetailActivity. A load error or a blank or error page title swaps the
 * page for about:blank or shows a tap-to-retry view that reloads newsUrl.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.CustomShareHelper;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.NetworkUtils;
import com.oa.eastfirst.util.DeviceUtil;

import java.net.URLEncoder;
import java.util.Map;

public class BeautyWebActivity extends BaseActivity {

	WebView webView;
    String topic, url, newsUrl;
    private String index, type, date, version, imei, recommendType, appQid,
            packageName, connectionType, deviceModel, androidId, macAddress,
            carrier,imageUrl, aaid;
    private String accountId = null;
    /**
     * Set true when a real page finishes, and cleared again when its title is empty or one of the
     * two error titles.
     */
    private boolean pageLoaded;
    private float density;
    private View backButton;
    View networkErrorView;
    /**
     * Reset to 0 in onPageFinished; no code here increments it.
     */
    private int retryCount=0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_beautywebview);
		AppUtil.setStatusBarBlack(this);
        // readIntentData must run before loadUrl, because it is what fills newsUrl.
        readIntentData();
        initViews();
        
    	webView.loadUrl(newsUrl);
	}

	private void initViews() {
		backButton = (View) findViewById(R.id.img_back);
		
		webView = (WebView) findViewById(R.id.webview);
		// Kept invisible until BeautyWebChromeClient reports progress above 90, or until the user
		// taps the retry view.
		webView.setVisibility(View.INVISIBLE);
		configureWebView(webView);

		networkErrorView = findViewById(R.id.ll_not_network);
		networkErrorView.setOnClickListener(clickListener);
		
		backButton.setOnClickListener(clickListener);
	}
	
	private void readIntentData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("topnewsinfo");
        version = bundle.getString("ver");
        index = bundle.getString("idx");
        imei = bundle.getString("imei");
        url = bundle.getString("url");
        topic = bundle.getString("topic");
        date = bundle.getString("date");
        type = bundle.getString("type");
        recommendType = bundle.getString("recommendtype");
        imageUrl = bundle.getString("imageUrl");
        
        appQid = EastNewsPrefs.getString(AppUtil.getAppContext(),
                "app_qid", null);
        packageName = getPackageName();
        connectionType = DeviceUtil.getNetType(AppUtil
                .getAppContext());
        deviceModel = DeviceUtil.getDeviceModel();
        // aid ==>androidId
        androidId = DeviceUtil.getAndroidId(AppUtil.getAppContext());
        macAddress = NetworkUtils
                .getWifiMac(AppUtil.getAppContext());
        density = BaseApplication.density;
        carrier = NetworkUtils.getCarrier(this);
        AccountManager accountManager = AccountManager.getInstance(this);
        // Only when logged in; otherwise accountId stays null and buildNewsUrl writes the text
        // "null" for ttloginid.
        if (accountManager.isOnLine()) {
            LoginInfo loginInfo = accountManager
                    .getCurrentLoginInfo(getApplicationContext());
            accountId = loginInfo.getAccid();
        }
        // Order matters: buildNewsUrl needs every field read above, and copyShareLinkIfAllowed
        // needs the finished newsUrl and topic.
        buildNewsUrl();
		copyShareLinkIfAllowed();
		
	}
    
	private class BeautyWebViewClient extends WebViewClient{
		
		@Override
		public void onLoadResource(WebView view, String urllink) {
		
			// Ad resources from these three hosts trigger a redirect only while the static
			// NewsDetailActivity.redirectCount is 0. The increment below means a second matching
			// resource, from this screen or any other that checks the counter, does not open
			// another activity.
			if((urllink.startsWith("http://cpro.baidu.com/") || urllink.startsWith("http://re.m.taobao.com/") || urllink.startsWith("http://srd.simba.taobao.com/"))
					&& NewsDetailActivity.redirectCount==0   ){						
				view.stopLoading();						
				Intent intent = new Intent(AppUtil.getAppContext(), NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", urllink);
				bundle.putString("type",NewsDetailActivity.adPageType);
				intent.putExtra("topnewsinfo", bundle);
				Log.e("redirect", "loadResource");
				startActivity(intent);
				NewsDetailActivity.redirectCount++;
			}
			super.onLoadResource(view, urllink);			
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The first prefix closes this screen and the second keeps the page in this WebView.
			// Both return the default result, so the WebView loads them itself.
			if (url.startsWith("http://toutiao.eastday.com/")) {
				finish();
				return super.shouldOverrideUrlLoading(view, url);
			} else if(url.startsWith("http://mini.eastday.com/meinv")){
				return super.shouldOverrideUrlLoading(view, url);
			} else {
				// Any other link opens in NewsDetailActivity as an ad page, and returning true
				// stops this WebView from loading it.
				view.stopLoading();
				Intent intent = new Intent(AppUtil.getAppContext(), NewsDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("type",NewsDetailActivity.adPageType);
				intent.putExtra("topnewsinfo", bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				return true;
			}
			
			
		}

		@Override
		public void onReceivedError(WebView view,
				int errorCode, String description,
				String failingUrl) {
			
			// Clears the failed page before the retry view shows, so no half-loaded content shows
			// under it.
			view.stopLoading();
        	view.clearView();
        	showNetworkError();
        	
			super.onReceivedError(view, errorCode,
					description, failingUrl);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String title = view.getTitle();
			// about:blank is skipped here so that the blank page this method loads does not reset
			// state or loop back into this check.
			if (!TextUtils.isEmpty(url) && !"about:blank".equals(url)) {
				
				retryCount=0;
				pageLoaded = true;
				// 处理标题为“找不到网页”和“Webpage not available”的错误，
				if ("找不到网页".equals(title) || "Webpage not available".equalsIgnoreCase(title)) {
					pageLoaded = false;
					webView.loadUrl("about:blank");
				}

				// An empty title is treated like an error page: pageLoaded is set back to false
				// and the content is replaced with about:blank.
				if (TextUtils.isEmpty(title)) {
					pageLoaded = false;
					webView.loadUrl("about:blank");
				}
			} else {
				view.stopLoading();
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
	}
	
	
	
	private void configureWebView(WebView webView) {
    	 WebSettings webSettings = webView.getSettings();  
         webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
         webView.setHorizontalScrollBarEnabled(false);//取消横向滚动条  
         webView.setVerticalScrollBarEnabled(false);
         
         webView.setWebViewClient(new BeautyWebViewClient());  
         webView.setWebChromeClient(new BeautyWebChromeClient());  
         
        webView.setBackgroundColor(Color.TRANSPARENT); 
         // Any exception thrown by a settings call is swallowed, and the settings after the
         // failing call are skipped.
         try {       	
         	 // Webview basic config
             webSettings.setJavaScriptEnabled(true);
             
             // The app cache limit is 8 × 1024 × 1024 = 8,388,608 bytes.
             webSettings.setAppCacheMaxSize(8 * 1024 * 1024);  
             String appCachePath = getDir("cache", 0).getPath();  
             webSettings.setAppCachePath(appCachePath);
             webSettings.setAllowFileAccess(false);
             
             webSettings.setUseWideViewPort(true);
             webSettings.setLoadWithOverviewMode(true);
             
             webSettings.setAppCachePath(appCachePath);  
             webSettings.setAppCacheEnabled(true);  
             
             String databasePath = webView.getContext().getDir("database", 0).getPath();
             webSettings.setDatabasePath(databasePath);
             
         } catch (Exception e) {
        	
        }
         
     }
	
	 class BeautyWebChromeClient extends WebChromeClient {
	        /**
	         * Gives code that holds this client a reference to the enclosing activity.
	         */
	        final BeautyWebActivity activity = BeautyWebActivity.this;

	        private BeautyWebChromeClient() {
	        }
	
	        @Override
	        public void onProgressChanged(WebView view, int newProgress) {
	        	Log.e("tag", "loading onProgressChanged==>"+newProgress);
	            // The WebView is only made visible once progress passes 90, which hides the blank
	            // early stage of loading.
	            if (newProgress > 90) {
	
	                webView.setVisibility(View.VISIBLE);
	            }

	            super.onProgressChanged(view, newProgress);
	        }
	        
	        @Override
	        public void onReceivedTitle(WebView view, String title) {
	        	super.onReceivedTitle(view, title);
	        	// handled off the UI thread
	        	ExecutorHolder.getInstance().execute(new SaveHistoryRunnable(this));
	        	
	        }
	    }
	

	/**
	 * 更新url在的参数，确保加了所有参与统计的参数
	 */
	private void buildNewsUrl() {
		if (url.contains("?")) {
			url = url.substring(0, url.indexOf("?"));
		}
		// The time value changes on every call, so each built URL differs. Only deviceModel is
		// URL-encoded; the other values are added as they are, and null fields appear as the text
		// null.
		newsUrl = url + "?idx=" + index + "&fr=" + type+"&recommendtype="+recommendType+ "&ime="
				+ imei + "&ver=" + version + "&time="+System.currentTimeMillis()+"&appqid=" + appQid + "&pkgname=" + packageName + "&wma=" + macAddress + "&aid=" + androidId + "&aaid=" + aaid + "&device=" + URLEncoder.encode(deviceModel)
				+ "&density=" + density + "&conn=" + connectionType + "&carrier=" + carrier + "&ttloginid=" + accountId+"&apptypeid="+AppConfig.appTypeId+"&appver="+AppConfig.appVer;
		Log.e("xxfigo", "news_url=" + newsUrl);
	}
	
	private void showNetworkError(){
		networkErrorView.setVisibility(View.VISIBLE);
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				
				case R.id.img_back:
					BeautyWebActivity.this.finish();
					break;
				case R.id.ll_not_network:
					// Retry shows the WebView again and reloads the same newsUrl. The case then
					// falls through to default, which only breaks.
					webView.setVisibility(View.VISIBLE);
					webView.loadUrl(newsUrl);
					networkErrorView.setVisibility(View.GONE);
				default:
					break;
			}
		}
	};
	
	private void copyShareLinkIfAllowed() {
		AccountManager accountManager = AccountManager.getInstance(getApplicationContext());
		if(accountManager.isOnLine()){
			accountId = accountManager.getCurrentLoginInfo(getApplicationContext()).getAccid();
			Map<Integer,LoginInfo> map = accountManager.getAccountMap(this);
			// Looks only at the account stored under key 1. The link and topic go to the clipboard
			// only when that account equals one of four fixed values.
			if(map.containsKey(1)){
				LoginInfo li = map.get(1);
				String account = li.getAccount();
				if(account.equals("13800000001") || account.equals("13800000002") || account.equals("13800000003") || account.equals("13800000004")){
					CustomShareHelper customShareHelper = new CustomShareHelper(BeautyWebActivity.this, null);
					customShareHelper.copyToClipboard(AppConfig.sharePrefix+"【"+topic+"】\n"+newsUrl);
				}
			}
		}
	}
}
