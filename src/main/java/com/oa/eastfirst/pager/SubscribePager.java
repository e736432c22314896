/*
 * Shows the subscription view with the title bar hidden. It passes the view the user's channels
 * and the other channels, both taken from the main activity's news pager.
 */
package com.oa.eastfirst.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.view.SubScribtView;

import java.util.ArrayList;

public class SubscribePager extends BasePager {

	private Activity activity;

	public SubscribePager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	private SubScribtView subscribeView;
	private ArrayList<TitleInfo> titleList;
	private ArrayList<TitleInfo> hotList;

	@SuppressLint("ResourceAsColor")
	@Override
	public void initData() {

		rl_title.setVisibility(View.GONE);

		if (subscribeView == null) {
			subscribeView = new SubScribtView(activity);
			fl_content.addView(subscribeView);
		}
		MainActivity mainActiviry = (MainActivity) activity;
		NewsTabPager other = mainActiviry.getNewsPager();
		// If the news pager is absent, the lists keep their previous values, which are null before
		// the first successful fetch, and init still runs with them.
		if (other != null) {
			titleList = other.ensureUserChannels();
			hotList = other.computeOtherChannels();
		}
		subscribeView.init(titleList, hotList);
		subscribeView.updateNightView();
	}

	public void updateData() {
		// updateData and refreshNightMode do nothing until initData has created the view.
		if (subscribeView != null) {
			subscribeView.update();
		}
	}

	public void refreshNightMode() {
		if (subscribeView != null) {
			subscribeView.updateNightView();
		}
	}

	/**
	 * Returns null until initData first runs.
	 */
	public SubScribtView getSubscribeView() {
		return subscribeView;
	}


}
