/*
 * Shows a list of cities for the region passed in as cityName, and lets the user pick one. The
 * city list is loaded off the UI thread by CityDataLoader. Tapping an item calls selectCity, which
 * sends a local "update_weather" broadcast with the chosen city's name and number. It then saves
 * the choice in PreferenceStore under cityName and closes the screen.
 */
package com.oa.eastfirst.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.CityModel;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.PreferenceStore;

import java.util.List;

public class CityListActivity extends BaseActivity{

	private TextView currentCityText,titleText;
	private ImageView  backButton;
	ListView cityListView;
	List<CityModel> cities;
	String cityName,cityFlag;
	private String cityLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the layout inflates with the night or day
		// style.
		if(BaseApplication.nightModeEnabled){
			setTheme(R.style.account_parent_night);
		}else{
			setTheme(R.style.account_parent_day);
		}
		setContentView(R.layout.activity_city_list);
		AppUtil.setStatusBarRed(this);
		readIntentExtras();
		initViews();
		registerEvents();
	}

	/**
	 * 读取传递的参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		cityName = intent.getStringExtra("cityName");
		cityFlag = intent.getStringExtra("cityFlag");
		// The extra key is spelled "cityLoaction" and must match the sender's key exactly, or
		// cityLocation is null.
		cityLocation = intent.getStringExtra("cityLoaction");
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		currentCityText = (TextView) findViewById(R.id.tv_city_name);
		cityListView = (ListView) findViewById(R.id.listview);
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		
		titleText.setText("城市列表-"+cityName);
		currentCityText.setText("当前:"+cityLocation);
		
		backButton.setOnClickListener(new CityListBackClickListener(this));
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
		
	}
	
	/**
	 * Reads cities by position, so it must only run once that list has been filled and the
	 * position is in range.
	 */
	final void selectCity(int position) {
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
		Intent intent = new Intent();
		intent.setAction("update_weather");
		intent.putExtra("flag", "select");
		intent.putExtra("cityName", cityName);
		intent.putExtra("cityCode", cities.get(position).getNumber());
		intent.putExtra("citySelect",cities.get(position).getCity());
		lbm.sendBroadcast(intent);

		// 保存选择的城市和数据
		PreferenceStore.getInstance().putString(cityName,
				cityFlag + "_" + cities.get(position).getCity() + "_"+ cities.get(position).getNumber());
		finish();
	}

	private void registerEvents() {
		ExecutorHolder.getInstance().execute(new CityDataLoader(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The slide-out animation is set after the activity finishes, so the screen leaves to the
		// right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
