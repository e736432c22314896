/*
 * A WebView that shows a full-screen ad from a local HTML file and reports the outcome to a
 * ScreenAdWebViewDispose listener. showAD asks ScreenAdManager whether an ad should show; if not,
 * it reports a failed finish at once. MyWebViewClient judges success at page finish from the URL
 * and title, and tells the manager whether to refresh the ad. Any navigation the page starts is
 * opened as a NewsDetailActivity instead of loading in place.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oa.eastfirst.account.login.ScreenAdManager;
import com.oa.eastfirst.activity.NewsDetailActivity;

public class ScreenAdWebView extends WebView {
	
	private ScreenAdWebViewDispose mScreenAdWebViewDispose;
	/**
	 * Outcome of the last finished page. It is recomputed each time a non-blank URL finishes.
	 */
	private boolean loadSucess = false;
	
	public ScreenAdWebView(Context context) {
		super(context);
		initWebSettings(this);
		this.setWebViewClient(new MyWebViewClient());
	}

	public ScreenAdWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWebSettings(this);
		this.setWebViewClient(new MyWebViewClient());
	}
	
	public void setOnPageFinishedDispose(ScreenAdWebViewDispose disposelistener)
	{
		this.mScreenAdWebViewDispose =   disposelistener;
	}
	
	private void initWebSettings(WebView detailWebview) {
		WebSettings webSettings = detailWebview.getSettings();
		detailWebview.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
		detailWebview.setHorizontalScrollBarEnabled(false);
		detailWebview.setVerticalScrollBarEnabled(false);
		// If any setting throws, the remaining settings are skipped and the exception is ignored.
		try {
			// 开启对应的webview的javascript执行权限
			webSettings.setJavaScriptEnabled(true);
			// Web应用程序缓存
			webSettings.setAppCacheMaxSize(1024*1024*8);
			String appCachePath = this.getContext().getDir("cache",
					Context.MODE_PRIVATE).getPath();
			webSettings.setAppCachePath(appCachePath);
			webSettings.setAllowFileAccess(true);//设置可以访问文件
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setAppCachePath(appCachePath);
			webSettings.setAppCacheEnabled(true);
			String databasePath = detailWebview.getContext().getDir("database",
					Context.MODE_PRIVATE).getPath();
			webSettings.setDatabasePath(databasePath);
		} catch (Exception e) {
		}
	}
	
	public void showAD()
	{
		if(ScreenAdManager.getInstance((getContext().getApplicationContext())).shouldShowAd())
		{
			// Loads the ad page from the app's private files directory.
			loadUrl("file:///data/data/cn.com.melnefen.toutiao/files/screenad.html");
		}else{
			if(mScreenAdWebViewDispose != null)
				mScreenAdWebViewDispose.onPageFinished(this,"", false);
		}
	}
	
	private class MyWebViewClient extends WebViewClient{

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			// Every navigation the page attempts counts as an ad click. The listener is told,
			// loading stops, and the URL opens in NewsDetailActivity with the ad page type.
			// Returning true keeps this view from loading it.
			if(mScreenAdWebViewDispose != null)
				mScreenAdWebViewDispose.onAdClicked();
			view.stopLoading();
			Intent intent = new Intent(getContext(),NewsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putString("type", NewsDetailActivity.adPageType);
			intent.putExtra("topnewsinfo", bundle);
			getContext().startActivity(intent);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// On a load error, the view is blanked and hidden.
			view.stopLoading();
			view.clearView();
			view.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			String title = view.getTitle();
			
			
			// Finishes of an empty URL or about:blank, including the blank page loaded after a
			// failure below, only stop loading. The listener and manager therefore hear once per
			// real page.
			if(!TextUtils.isEmpty(url) && !"about:blank".equals(url))
			{
				loadSucess = true;
				// A title that matches a browser error-page title, or an empty title, marks the
				// load as failed and blanks the view. refreshScreenAd then receives true.
				if("找不到网页".equals(title) || "Webpage not available".equalsIgnoreCase(title))
				{
					
					loadSucess = false;
					loadUrl("about:blank");
				}
				
				if(TextUtils.isEmpty(title)){
					loadSucess = false;
					loadUrl("about:blank");
				}
				if(mScreenAdWebViewDispose != null)
					mScreenAdWebViewDispose.onPageFinished(view,url,loadSucess);
				ScreenAdManager.getInstance((getContext().getApplicationContext())).refreshScreenAd(!loadSucess);
			}else{
				view.stopLoading();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}
		
	}
	
	public interface ScreenAdWebViewDispose
	{
		void onAdClicked();
		void onPageFinished(WebView webView,String url,boolean success);
	}

}
