/*
 * Builds a centered dialog that shows a web ad and stays hidden until the ad page has loaded.
 * Builder.create inflates the layout, sizes it to the full screen width and half the screen
 * height, and loads the URL with those sizes in dp as query parameters. It then hooks the web view
 * to an AdDispose. That callback shows the dialog once the page finishes and dismisses it when the
 * ad is clicked.
 */
package com.oa.eastfirst.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.ui.widget.ScreenAdWebView;
import com.oa.eastfirst.util.AppUtil;

public class AdDialog extends Dialog {

	// display metrics
	static int screenWidth;
	/**
	 * Holds half the display height, not the full height, because create divides by 2.
	 */
	static int screenHeight;

	public AdDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The dialog is shown from the page-finished callback, so create does not need to call show
	 * itself.
	 */
	public void bindWebView(ScreenAdWebView webView) {
		webView.setOnPageFinishedDispose(new AdDispose());
	}

	class AdDispose implements ScreenAdWebView.ScreenAdWebViewDispose {

		@Override
		public void onPageFinished(WebView view, String url,
				boolean disablePreLoad) {
			show();
		}

		@Override
		public void onAdClicked() {
			dismiss();
		}

	}

	public static class Builder {
		private Context context;
		private String url;

		public Builder(Context context) {
			this.context = context;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@SuppressLint("ResourceAsColor")
		public AdDialog create() {
			final AdDialog dialog = new AdDialog(context, R.style.WeslyDialog);
			// The context must be an Activity, or this cast throws ClassCastException.
			screenWidth = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();
			screenHeight = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getHeight() / 2;
			View layout;
			layout = LayoutInflater.from(context).inflate(
					R.layout.layout_registerbonus, null);
			ScreenAdWebView webView = (ScreenAdWebView) layout
					.findViewById(R.id.webview);
			dialog.bindWebView(webView);
			// The page receives the box size in dp. For example, 1080 by 960 px is converted
			// through AppUtil.pxToDp before it is appended.
			url += "?width=" + AppUtil.pxToDp(screenWidth) + "&height="
					+ AppUtil.pxToDp(screenHeight);
			webView.loadUrl(url);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					screenWidth, screenHeight));
			dialog.getWindow().setGravity(Gravity.CENTER);
			return dialog;
		}
	}
}
