/*
 * Shows a weather summary header for one named region and keeps it current through local
 * broadcasts. The constructor registers a receiver, inflates the layout and resolves a city code,
 * either from a stored flag_location_code preference string or from the district database. For a
 * province or municipality it also starts a location fix. Weather is requested through
 * WeatherRequester, and the JSON reply arrives as a "get_weather" broadcast that fillmWeatherData
 * parses into the views. The fields mLocationing and mNeedGetWeather make an automatic refresh
 * that arrives during a location fix wait until the fix has set the city code.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.activity.CityListActivity;
import com.oa.eastfirst.activity.WeatherH5Activity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.database.DistrictDao;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.DateUtil;
import com.oa.eastfirst.util.PreferenceStore;
import com.oa.eastfirst.util.helper.WeatherRequester;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@SuppressLint("NewApi") 
public class WeatherHeaderView extends RelativeLayout{
	private Context                         context;
	private TextView                        mTvLocation;
	private ImageView                       mIvWeather;
	private TextView                        mTvDes;
	private TextView                        mTvTemperature;
	private TextView                        mTvTemperatureRange;
	private LinearLayout                    mLayoutLoaction;
	private LocationClient                  mLocationClient;
	private DistrictDao                     dao;
	/**
	 * True from a successful LocationClient start until the listener gets a result; while set,
	 * automatic refreshes only set mNeedGetWeather instead of sending a request.
	 */
	private boolean                         mLocationing = false;
	private boolean                         mNeedGetWeather = false;
	
	/**
	 * Raw JSON of the latest get_weather reply, kept even when parsing fails and forwarded to the
	 * detail page; null until the first reply arrives.
	 */
	private String                          mWeatherData;
	private String                          mPprovincialCapitalName;
	private String                          mProvincialCapitalCode;
	/**
	 * Given at construction and never reassigned; it is both the preference key and the value that
	 * broadcasts must carry in cityName to reach this header.
	 */
	private String                          mCityName;
	private String                          mCityCode;
	/**
	 * Set by initData to "municipality", "province" or "city", or taken from the first segment of
	 * the stored preference string.
	 */
	private String                          mCityFlag;
	private String                          mCityLocation;
	private PreferenceStore                 preferenceStore=PreferenceStore.getInstance();
	
	private RelativeLayout                  mLayoutRoot;
	
	private LocalBroadcastManager mLocalBroadcastManager;
	private UpdateWeatherBroadcast mUpdateWeatherBroadcast;
	//夜间模式View
	private View                   mViewNight;
	/**
	 * initView must run before initData, because initData writes the resolved location into
	 * mTvLocation.
	 */
	public  WeatherHeaderView(Context context,String cityName) {
		super(context);
		this.context = context;
		mCityName = cityName;
		//注册广播，用于更新天气和主题
		registerBroadcast();
		initView();
		initData();
	}
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_weather_head, this,true);

		mViewNight = this.findViewById(R.id.view_night);
		mIvWeather = (ImageView) findViewById(R.id.iv_weather);
		mTvDes = (TextView) findViewById(R.id.tv_des);
		mTvTemperature = (TextView) findViewById(R.id.tv_temperature);
		mTvTemperatureRange = (TextView) findViewById(R.id.tv_temperature_range);
		mTvLocation = (TextView) findViewById(R.id.tv_loaction);
		mLayoutLoaction = (LinearLayout) findViewById(R.id.layout_loaction);
		mLayoutRoot = (RelativeLayout) findViewById(R.id.root_layout);

		//设置监听器
		mLayoutLoaction.setOnClickListener(mOnClickListener);
		mLayoutRoot.setOnClickListener(mOnClickListener);

		updateNightView();
	}
	private void initData() {
		// An empty stored value means no city has been saved for this name yet, so the code is
		// resolved from the database instead.
		if(TextUtils.isEmpty(preferenceStore.getString(mCityName,""))) {//第一次设置天气，则调用定位
			dao = DistrictDao.getInstance(context);
			if (dao.hasProvince(mCityName)) {//如果城市在省份表中
				String[] str = null;
				if (dao.isMunicipality(mCityName)) {//如果是直辖市
					mCityFlag = "municipality";
					str = dao.getDistrictNameCode(mCityName, true).split("_");
				} else {
					mCityFlag = "province";
					str = dao.getDistrictNameCode(mCityName, false).split("_");
				}
				// If the split does not give exactly two parts, no location fix starts and
				// mCityCode stays unset.
				if (str.length == 2) {//得到了省份名和省会code
					mPprovincialCapitalName = str[0];
					mProvincialCapitalCode = str[1];
					// The capital name is shown until the location listener replaces it.
					mCityLocation = mPprovincialCapitalName;
					//启动定位，如果定位不是当前省份就显示省会城市天气信息，否则就显示定位地址天气信息
					getLocation();
				}
			}else if (dao.isDirectCity(mCityName)) {//如果城市在地级市表中
				// A prefecture-level city needs no location fix; its code comes straight from the
				// database.
				mCityFlag = "city";
				mCityLocation = mCityName;
				mCityCode = dao.getDistrictCode(mCityName);
			}
		}else{
			// The stored value is read as flag_location_code: "city_Suzhou_42" gives flag "city",
			// location "Suzhou" and code "42". A value with fewer than three segments throws
			// ArrayIndexOutOfBoundsException here.
			String[] weatherInfoArray = preferenceStore.getString(mCityName, "").split("_");
			mCityFlag = weatherInfoArray[0];
			mCityLocation = weatherInfoArray[1];
			mCityCode = weatherInfoArray[2];
		}
		// If the name is in neither table, mCityLocation is still null at this point.
		mTvLocation.setText(mCityLocation);
	}
	/**
	 * 更新Theme
	 */
	private void updateNightView() {
		// Reads the global flag on every call, so an "update_theme" broadcast can apply the
		// current mode again.
		if( BaseApplication.nightModeEnabled){
			mViewNight.setVisibility(VISIBLE);
		}else {
			mViewNight.setVisibility(GONE);
		}
	}
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches by view id: the root layout opens the detail page and the location row
			// opens the city list.
			switch (v.getId()) {
				case R.id.root_layout:
					jumpToWeatherDeatail();
					break;
				case R.id.layout_loaction:
					jumpToCityList();
					break;

			}
		}
	};
	/**
	 * Passes the current location, code and raw weather JSON; weatherData is null if no reply has
	 * arrived yet.
	 */
	final void jumpToWeatherDeatail(){
		Intent intentWeather = new Intent(context, WeatherH5Activity.class);
		intentWeather.putExtra("location", mCityLocation);
		intentWeather.putExtra("cityCode", mCityCode);
		intentWeather.putExtra("cityName", mCityName);
		intentWeather.putExtra("weatherData", mWeatherData);
		intentWeather.putExtra("url", MainUrls.weatherH5Url);
		context.startActivity(intentWeather);
	}
	final void jumpToCityList(){
		// Ignores the tap while the name or flag is unset; mCityFlag stays null when initData
		// found the name in neither table.
		if(TextUtils.isEmpty(mCityName) || TextUtils.isEmpty(mCityFlag)){
			return;
		}
		Intent intentSelect = new Intent(context, CityListActivity.class);
		intentSelect.putExtra("cityName",mCityName);
		intentSelect.putExtra("cityFlag",mCityFlag);
		intentSelect.putExtra("cityLoaction", mCityLocation);
		context.startActivity(intentSelect);
	}
	private void fillmWeatherData(String response) {
		mWeatherData = response;
			try {
				JSONObject json = new JSONObject(response);
				// Any resultcode other than 200 leaves the views untouched, although mWeatherData
				// already holds the reply.
				if (json.getInt("resultcode") == 200) {
					JSONObject resultJSON = json.getJSONObject("result").getJSONObject("today");

					// An empty city keeps the location resolved earlier.
					if(!TextUtils.isEmpty(resultJSON.getString("city"))){
						mCityLocation = resultJSON.getString("city");
					}
					mTvLocation.setText(mCityLocation);
					mTvTemperature.setText(resultJSON.getString("temp")+"°/");

					String weatherStr = "";
						Calendar cal = Calendar.getInstance();
						Date currentTime = new Date();
						cal.setTime(currentTime);
						int hour = cal.get(Calendar.HOUR_OF_DAY);
						// Daytime means hours 9 through 19. At 8:30 the hour is 8, so the night
						// text is used, and the same happens from 20:00.
						if (hour > 8 && hour < 20) {
							weatherStr = resultJSON.getString("weather_day");
							mTvDes.setText(resultJSON.getString("weather_day") + " " + resultJSON.getString("aqi") + resultJSON.getString("aqi_info") + " " + resultJSON.getString("wind_direction") + resultJSON.getString("wind_strength"));
						} else {
							weatherStr = resultJSON.getString("weather_night");
							mTvDes.setText(resultJSON.getString("weather_night") + " " + resultJSON.getString("aqi") + resultJSON.getString("aqi_info") + " " + resultJSON.getString("wind_direction") + resultJSON.getString("wind_strength"));
						}
					// temp_day and temp_night are compared and the smaller is printed first: 25
					// and 18 give "18°~25°", and 5 and 10 give "5°~10°". A non-numeric value
					// throws NumberFormatException, which is caught below after location,
					// temperature and description are already updated.
					int minTemperature = Integer.parseInt(resultJSON.getString("temp_day"));
					int maxTemperature = Integer.parseInt(resultJSON.getString("temp_night"));
					if (maxTemperature < minTemperature) {
						mTvTemperatureRange.setText(maxTemperature + "°~" + minTemperature + "°");
					} else {
						mTvTemperatureRange.setText(minTemperature + "°" + "~" + maxTemperature + "°");
					}
						mIvWeather.setImageResource(getWeatherImage(weatherStr));
					    mLayoutRoot.setBackgroundResource(getWeatherBg(weatherStr));
					 // The date is written only after every field has parsed, so it records the
					 // last complete update for this name.
					 preferenceStore.putString(mCityName+"_date", DateUtil.getCurrentDate());
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A missing key or a bad number also lands here and shows the failure toast.
				MToast.showToast(context,"天气数据获取失败",Toast.LENGTH_LONG);
			}
	}
	
	/**
	 * Handles the location result for a province or municipality and picks the code whose weather
	 * will be requested.
	 */
	private class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			if (location != null) {
				// The fix is used only if its province name contains mCityName; otherwise, and on
				// a null result, the capital found by initData is shown.
				if (location.getProvince()!=null && location.getProvince().contains(mCityName)) {//如果定位结果在当前省份内，显示定位结果
					// A municipality's code is looked up by district and a province's by city,
					// while the shown name is the city in both cases.
					if ("municipality".equals(mCityFlag)) {
						mCityCode = dao.getDistrictCode(formatCity(location.getDistrict()));
					} else {
						mCityCode = dao.getDistrictCode(formatCity(location.getCity()));
					}
					mCityLocation = formatCity(location.getCity());
					mTvLocation.setText(mCityLocation);
				}else{//否则就显示当前省份的省会城市
					mCityLocation = mPprovincialCapitalName;
					mCityCode = mProvincialCapitalCode;
					mTvLocation.setText(mCityLocation);
				}

			}else {//定位失败
				mCityLocation = mPprovincialCapitalName;
				mCityCode = mProvincialCapitalCode;
				mTvLocation.setText(mPprovincialCapitalName);
			}
			// Clearing the flag here lets later automatic refreshes go out immediately.
			mLocationing = false;
			if(mNeedGetWeather){//定位结束后，补发定位期间推迟的天气请求
				mNeedGetWeather = false;
				WeatherRequester.sendWeatherRequest(context, mCityCode, mCityName);
			}

			// Stopping and dropping the client ends this fix; another getLocation call would build
			// a new client.
			if (mLocationClient != null) {
				mLocationClient.stop();
				mLocationClient = null;
			}
			
		}

	}
	/**
	 * mLocationing is set only after start returns, so if any step throws, the flag stays false
	 * and refreshes are not deferred.
	 */
	private void getLocation(){
		try {
			mLocationClient = new LocationClient(context);
			MyLocationListenner myListener = new MyLocationListenner();
			LocationClientOption option = new LocationClientOption();
			//打开GPS
			option.setOpenGps(true); // 使用gps
			//设置定位服务的版本号
			option.setServiceName("com.baidu.location.service_v2.9");
			option.setAddrType("all"); // 返回的定位结果包含地址信息
			option.setPriority(LocationClientOption.NetWorkFirst);
			option.setPriority(LocationClientOption.GpsFirst);
			//设置是否打开缓存：关闭
			option.disableCache(true);

			mLocationClient.setLocOption(option);

			mLocationClient.registerLocationListener(myListener);
			mLocationClient.start();
			mLocationing = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Removes the first administrative suffix found. The match is taken at the leftmost position,
	 * and the alternatives are tried there in order: "杭州市" becomes "杭州", and "广西壮族自治区" becomes
	 * "广西壮族" because "自治区" is tried before "自治". Only one occurrence is removed.
	 */
	private String formatCity(String province) {
		Pattern p = Pattern.compile("省|市|自治州|自治区|地区|林区|自治|特别行政区|新区");
		Matcher m = p.matcher(province);
		if (m.find()) {
			return m.replaceFirst("");
		}

		return province;
	}
	/**
	 * The first keyword found, in the order shown, decides the background: "雷阵雨" gets the thunder
	 * background before the rain test, and "晴转多云" gets the sunny one. An empty or unmatched string
	 * falls back to weather_bg1.
	 */
	private int getWeatherBg(String weather) {
		int resid = 0;
		if (weather.contains("晴")) {
			resid = R.drawable.weather_bg1;
		} else if (weather.contains("雷")) {
			resid = R.drawable.weather_bg2;
		} else if (weather.contains("霾")) {
			resid = R.drawable.weather_bg3;
		} else if (weather.contains("云")) {
			resid = R.drawable.weather_bg4;
		} else if (weather.contains("雪")) {
			resid = R.drawable.weather_bg5;
		} else if (weather.contains("雨")) {
			resid = R.drawable.weather_bg6;
		} else if (weather.contains("阴")) {
			resid = R.drawable.weather_bg7;
		} else {
			resid = R.drawable.weather_bg1;
		}

		return resid;
	}
	/**
	 * Tries exact Chinese phrases and English substrings first, then single-character fallbacks,
	 * and the first branch that matches wins. "雷阵雨" matches no exact phrase and reaches the "雷"
	 * test, while "大到暴雨" falls through to the "雨" test and gets bg_zhongyu. Empty input gives the
	 * not-available icon.
	 */
	private int getWeatherImage(String weather) {
		int resid;
		if (TextUtils.isEmpty(weather)){
			resid = R.drawable.fos_weather_na;
		}else if (weather.equals("晴") || this.containState("sun", weather) || this.containState("clear", weather) || this.containState("fine", weather)) {
			resid = R.drawable.bg_sunny;
		} else if (weather.equals("阴") || this.containState("cloud", weather)) {
			resid = R.drawable.bg_overcasts;
			
		} else if (weather.equals("雾") || this.containState("frog", weather)) {
			resid = R.drawable.bg_dense_fog;
			
		} else if (weather.equals("霾")) {
			resid = R.drawable.bg_mai;
			
		} else if (weather.equals("多云") || weather.equals("多云转晴") || weather.equals("晴转多云")) {
			resid = R.drawable.bg_cloudy_to_sunny;
			
		} else if (weather.equals("多云转阴") || weather.equals("小雨转阴") || weather.equals("小雨转多云") || weather.equals("阴转多云")) {
			resid = R.drawable.bg_overcasts;
			
		} else if (weather.equals("小雨") || weather.equals("中雨转小雨") || this.containState("rain", weather)) {
			resid = R.drawable.bg_small_rain;
			
		} else if (weather.equals("小到中雨") || weather.equals("小雨转中雨") || weather.equals("阵雨转中雨") || this.containState("shower", weather)) {
			resid = R.drawable.bg_moderate_rain;
			
		} else if (weather.equals("中雨")) {
			resid = R.drawable.bg_zhongyu;
			
		} else if (weather.equals("阵雨")) {
			resid = R.drawable.bg_zhenyu;
			
		} else if (weather.equals("大雨") || weather.equals("暴雨")) {
			resid = R.drawable.bg_baoyu;
			
		} else if (weather.equals("阴转小雨") || weather.equals("多云转小雨")) {
			resid = R.drawable.bg_small_rain;
			
		} else if (weather.equals("小雪") || this.containState("snow", weather)) {
			resid = R.drawable.bg_small_snow;
			
		} else if (weather.equals("小到中雪") || weather.equals("中雪") || weather.equals("大雪") || weather.equals("暴雪")) {
			resid = R.drawable.bg_xiaodaozhongxue;
			
		} else if (weather.equals("雨夹雪")) {
			resid = R.drawable.bg_yujiaxue;
			
		} else if (weather.equals("中到大雨")) {
			resid = R.drawable.bg_zhongdaodayu;
			
		} else if (weather.equals("冻雨")) {
			resid = R.drawable.bg_dongyu;
			
		} else if (weather.equals("阵雪")) {
			resid = R.drawable.bg_zhenxue;
			
		}
		else if (weather.indexOf("雷") != -1) {
			resid = R.drawable.bg_leizhenyu;
			
		} else if (weather.indexOf("雨") != -1) {
			resid = R.drawable.bg_zhongyu;
			
		} else if (weather.indexOf("雪") != -1) {
			resid = R.drawable.bg_xiaodaozhongxue;
			
		} else if (weather.indexOf("云") != -1) {
			resid = R.drawable.bg_cloudy_to_sunny;
			
		} else {
			resid = R.drawable.bg_sunny;
		}
		
		return resid;
	}
	/**
	 * 通过代码定义字符串，匹配天气情况
	 */
	@SuppressLint("DefaultLocale") private boolean containState(String key, String data) {
		// Case-insensitive substring test, so "Light Rain" matches the key "rain".
		return data.toLowerCase().indexOf(key.toLowerCase()) != -1;
	}

	/**
	 * 注册一个广播接收器类，如果有人点击了城市列表中的选项，就更新该条数据。
	 */
	private class UpdateWeatherBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts whose cityName differs from mCityName are ignored.
			if (intent != null) {
				String action = intent.getAction();
				//更新天气
				if ("update_weather".equals(action)) {
					String cityName = intent.getStringExtra("cityName");
					String citySelect = intent.getStringExtra("citySelect");
					String cityCode = intent.getStringExtra("cityCode");
					if(mCityName.equals(cityName)){
						//是否自动刷新天气：还是选择天气
						if("auto_refresh".equals(intent.getStringExtra("flag"))){
							// During a fix mCityCode is not final yet, so the request waits until
							// the location listener sends it.
							if(mLocationing){
								mNeedGetWeather = true;
							}else {
								WeatherRequester.sendWeatherRequest(context, mCityCode, mCityName);
							}
						}else {
							// A choice from the city list replaces location and code directly and
							// requests weather at once.
							mCityLocation = citySelect;
							mCityCode = cityCode;
							mTvLocation.setText(mCityLocation);
							WeatherRequester.sendWeatherRequest(context, mCityCode, mCityName);
						}
					}
				}else if("update_theme".equals(action)){//更新Theme
                    updateNightView();
				}else if("get_weather".equals(action)){//天气数据返回
					String cityName = intent.getStringExtra("cityName");
					if(mCityName.equals(cityName)) {
						String response = intent.getStringExtra("response");
						fillmWeatherData(response);
					}
				}

			}
		}

	}

	/**
	 * This is registered before initView, but the receiver touches views. That only works if no
	 * broadcast is delivered while the constructor runs, which holds when everything is on the
	 * main thread, as local broadcasts are dispatched there. The receiver is removed when the
	 * view is detached from its window and registered again when it is attached.
	 */
	private void registerBroadcast(){
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
		//创建接收器实例
		mUpdateWeatherBroadcast = new UpdateWeatherBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("update_weather");
		intentFilter.addAction("update_theme");
		intentFilter.addAction("get_weather");
		mLocalBroadcastManager.registerReceiver(mUpdateWeatherBroadcast, intentFilter);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// registerBroadcast creates a new receiver instance, so the one from the constructor or an
		// earlier attach is removed first, leaving only one registered.
		mLocalBroadcastManager.unregisterReceiver(mUpdateWeatherBroadcast);
		registerBroadcast();
	}

	@Override
	protected void onDetachedFromWindow() {
		mLocalBroadcastManager.unregisterReceiver(mUpdateWeatherBroadcast);
		super.onDetachedFromWindow();
	}

}
