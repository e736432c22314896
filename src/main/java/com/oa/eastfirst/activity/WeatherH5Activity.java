/*
 * Shows weather in a WebView page and feeds it the app's own weather data. onCreate registers a
 * local receiver for get_weather, binds the views, configures the WebView and reads url, location,
 * city and weatherData from the Intent. It loads the page only when both data and network are
 * present. When a page finishes, weatherData is escaped and passed to its startShowWeather
 * function, and page script can ask getWeatherImageName for a background file name. A get_weather
 * broadcast replaces weatherData and reloads the page, and onDestroy unregisters the receiver.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.WeatherRequester;

/**
 * 展示天气的界面
 */
@SuppressLint( { "JavascriptInterface", "SetJavaScriptEnabled", "DefaultLocale" })
public class WeatherH5Activity extends BaseActivity implements View.OnClickListener {

	private TextView titleText;
	private ImageView backImg;
	private ImageView shareImg;
	private WebView webView;
	private WebSettings settings;

	// 城市码和城市名称
	private String cityCode;
	private String cityName;
	// 当前网页
	private String url;
	// 原生天气数据，直接传给js
	private String weatherData;
	// 当前城市
	private String location;

	private View viewNightShade;
	private LocalBroadcastManager localBroadcastManager;
	private WeatherReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_h5);
		AppUtil.setStatusBarWeather(this);
		registerWeatherReceiver();
		// initViews must come before configWebView and loadIntentData, because both dereference
		// the views it binds.
		initViews();
		configWebView(webView);
		loadIntentData();
	}

	/**
	 * 加载启动后传递的数据
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			location = intent.getStringExtra("location");
			cityCode = intent.getStringExtra("cityCode");
			cityName = intent.getStringExtra("cityName");
			weatherData = intent.getStringExtra("weatherData");
		}
		titleText.setText(location);
		if (BaseApplication.nightModeEnabled) {
			viewNightShade.setVisibility(View.VISIBLE);
		} else {
			viewNightShade.setVisibility(View.GONE);
		}
		// Without weather data or network the page is not loaded at all; only a later get_weather
		// broadcast loads url.
		if (TextUtils.isEmpty(weatherData)
				|| !com.oa.eastfirst.util.DeviceUtil.isNetworkAvailable(this)) {
			MToast.showToast(this, "暂未获取到天气数据",
					Toast.LENGTH_LONG);
		} else {
			webView.loadUrl(url);
		}
	}

	private void registerWeatherReceiver() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		receiver = new WeatherReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("get_weather");
		localBroadcastManager.registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_titlebar_left:
				onBackPressed();
				break;
			case R.id.imgbtn_titlebar_Right:
				WeatherRequester.sendWeatherRequest(this, cityCode, cityName);
				break;
			default:
				break;
		}
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backImg = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		shareImg = (ImageView) findViewById(R.id.imgbtn_titlebar_Right);
		webView = (WebView) findViewById(R.id.webview);
		viewNightShade = findViewById(R.id.view_night_shade);
		backImg.setOnClickListener(this);
		shareImg.setOnClickListener(this);
	}

	/**
	 * 配置参数
	 * 
	 * @param webView
	 */
	private void configWebView(WebView webView) {
		settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// Both branches choose LOAD_NO_CACHE, so network state does not change caching.
		if (DeviceUtil.isNetworkAvailable(this)) {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
		settings.setDomStorageEnabled(false);
		settings.setDatabaseEnabled(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(false);
		settings.setAppCacheEnabled(false);
		webView.setWebViewClient(new WeatherWebViewClient());
		webView.setWebChromeClient(new TitleChromeClient());
		// The object is exposed to page script under the name getWeatherImageName; from API 17 on,
		// only its @JavascriptInterface method can be called from JS.
		webView.addJavascriptInterface(new JsInterface(), "getWeatherImageName");
	}

	// Keeps navigation inside this WebView and feeds the weather data to each finished page.
	private class WeatherWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 点击一些其他链接不会打开手机浏览器
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			webView.loadUrl("javascript:startShowWeather('"
					+ escapeJsString(weatherData) + "')");
		}

	}

	/* 动态获取标题 */
	private class TitleChromeClient extends WebChromeClient {

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if ("找不到网页".equals(title)) {
				webView.setVisibility(View.GONE);
				MToast.showToast(WeatherH5Activity.this,
						"暂未获取到天气数据", Toast.LENGTH_LONG);
			}
		}
	}

	// Registered in onCreate and unregistered in onDestroy. A get_weather broadcast swaps in its
	// response extra as weatherData and reloads url, and onPageFinished then pushes the new data
	// to the page.
	private class WeatherReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			String action = intent.getAction();
			if ("get_weather".equals(action)) {
				// A missing extra sets weatherData to null, which escapeJsString turns into the
				// four letters null.
				weatherData = intent.getStringExtra("response");
				// 刷新数据
				webView.loadUrl(url);
			}
		}
	}

	private class JsInterface {

		public JsInterface() {}

		@JavascriptInterface
		public String getWeatherImageName(String imageName) {
			return getWeatherBgName(imageName);
		}

	}

	/**
	 * 根据天气名称匹配相对应的图片名称 增加天气对应的图片
	 * 
	 * @param weatherName
	 * @return
	 */
	private String getWeatherBgName(String weatherName) {
		// Default when nothing below matches; for example, windy passes every test and ends as
		// bg_sunny.png.
		String bgName = "bg_sunny.png";
		// Null or empty names get the not-available image, which also keeps the later substring
		// calls from dereferencing null.
		if (TextUtils.isEmpty(weatherName)) {
			bgName = "fos_weather_na.png";
		} else if ("晴".equals(weatherName) || containsIgnoreCase("sun", weatherName)
				|| containsIgnoreCase("clear", weatherName) || containsIgnoreCase("fine", weatherName)) {
			bgName = "bg_sunny.png";
		} else if ("阴".equals(weatherName) || containsIgnoreCase("cloud", weatherName)) {
			bgName = "bg_overcasts.png";
		} else if ("雾".equals(weatherName) || containsIgnoreCase("frog", weatherName)) {
			bgName = "bg_dense_fog.png";
		} else if ("霾".equals(weatherName)) {
			bgName = "bg_mai.png";
		} else if ("多云".equals(weatherName) || "多云转晴".equals(weatherName) || "晴转多云".equals(weatherName)) {
			bgName = "bg_cloudy_to_sunny.png";
		} else if ("多云转阴".equals(weatherName) || "小雨转阴".equals(weatherName)
				|| "小雨转多云".equals(weatherName) || "阴转多云".equals(weatherName)) {
			// The first match wins, so 小雨转阴 gets the overcast image here before any rain rule
			// below sees it.
			bgName = "bg_overcasts.png";
		} else if ("小雨".equals(weatherName) || "中雨转小雨".equals(weatherName)
				|| containsIgnoreCase("rain", weatherName)) {
			// English names containing rain stop here, so Light Rain Shower never reaches the
			// shower test on the next branch.
			bgName = "bg_small_rain.png";
		} else if ("小到中雨".equals(weatherName) || "小雨转中雨".equals(weatherName)
				|| "阵雨转中雨".equals(weatherName) || containsIgnoreCase("shower", weatherName)) {
			bgName = "bg_moderate_rain.png";
		} else if ("中雨".equals(weatherName)) {
			bgName = "bg_zhongyu.png";
		} else if ("阵雨".equals(weatherName)) {
			bgName = "bg_zhenyu.png";
		} else if ("大雨".equals(weatherName) || "暴雨".equals(weatherName)) {
			bgName = "bg_baoyu.png";
		} else if ("阴转小雨".equals(weatherName) || "多云转小雨".equals(weatherName)) {
			// Exact names only; without this branch 阴转小雨 would fall through to the 雨 substring
			// fallback and get bg_zhongyu.png.
			bgName = "bg_small_rain.png";
		} else if ("小雪".equals(weatherName) || containsIgnoreCase("snow", weatherName)) {
			bgName = "bg_small_snow.png";
		} else if ("小到中雪".equals(weatherName) || "中雪".equals(weatherName)
				|| "大雪".equals(weatherName) || "暴雪".equals(weatherName)) {
			bgName = "bg_xiaodaozhongxue.png";
		} else if ("雨夹雪".equals(weatherName)) {
			bgName = "bg_yujiaxue.png";
		} else if ("中到大雨".equals(weatherName)) {
			bgName = "bg_zhongdaodayu.png";
		} else if ("冻雨".equals(weatherName)) {
			bgName = "bg_dongyu.png";
		} else if ("阵雪".equals(weatherName)) {
			bgName = "bg_zhenxue.png";
		} else if (weatherName.indexOf("雷")!=-1) {
			bgName = "bg_leizhenyu.png";
		} else if (weatherName.indexOf("雨")!=-1) {
			bgName = "bg_zhongyu.png";
		} 	else if (weatherName.indexOf("雪")!=-1) {
			bgName = "bg_xiaodaozhongxue.png";
		} 	else if (weatherName.indexOf("云")!=-1) {
			bgName = "bg_cloudy_to_sunny.png";
		}
		return bgName;
	}

	/**
	 * 转义为 js 字符串字面量内容
	 * @param value 原始字符串
	 * @return
	 */
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<'
					|| c == '>' || c == '&' || c == '%' || c == '\u2028'
					|| c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 小写匹配
	 * @param patter 要查找的子串
	 * @param main 主体
	 * @return
	 */
	private boolean containsIgnoreCase(String patter,String main){
		// Lower-cases both sides with the default locale and tests for a substring; main must not
		// be null, which getWeatherBgName ensures with its empty check.
		return main.toLowerCase().indexOf(patter.toLowerCase()) != -1;
	}

	@Override
	protected void onDestroy() {
		if (localBroadcastManager != null && receiver != null) {
			localBroadcastManager.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
