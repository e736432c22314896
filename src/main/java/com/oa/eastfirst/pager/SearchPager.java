/*
 * Shows the search view under a hidden title bar. It feeds the view the user's channels and the
 * remaining channels, both taken from the main activity's news pager.
 */
package com.oa.eastfirst.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.view.SearchView;

import java.util.ArrayList;

public class SearchPager extends BasePager {

	private Activity activity;

	public SearchPager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	private SearchView searchView;
	private ArrayList<TitleInfo> titleList;
	private ArrayList<TitleInfo> hotList;

	@SuppressLint("ResourceAsColor")
	@Override
	public void initData() {
		Log.e("tag", "initDAta===========>+searchPage");
		rl_title.setVisibility(View.GONE);

		// Created and attached only once, but init runs on every call with fresh channel lists.
		if (searchView == null) {
			searchView = new SearchView(activity);
			fl_content.addView(searchView);
		}
		// The host must be a MainActivity with a news pager available, or the cast or the channel
		// calls fail.
		MainActivity mainActiviry = (MainActivity) activity;
		NewsTabPager other = mainActiviry.getNewsPager();
		titleList = other.ensureUserChannels();
		hotList = other.computeOtherChannels();
		searchView.init(0, 0, titleList, hotList);
		searchView.updateNightView();
		searchView.initHotWords();
		// The left title-bar button is hidden after init on every call.
		searchView.imgbtn_titlebar_left.setVisibility(View.GONE);
	}

	public void refreshNightMode() {
		if (searchView != null) {
			searchView.updateNightView();
		}
	}
}
