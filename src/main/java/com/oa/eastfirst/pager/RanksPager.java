/*
 * Hosts the rankings view in the base pager's content frame, with the title bar hidden.
 */
package com.oa.eastfirst.pager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import com.oa.eastfirst.base.BasePager;
import com.oa.eastfirst.view.RanksView;

public class RanksPager extends BasePager {

	private Activity activity;

	public RanksPager(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	private RanksView ranksView;

	@SuppressLint("ResourceAsColor")
	@Override
	public void initData() {

		rl_title.setVisibility(View.GONE);

		// The view is built, attached and initialised once; later initData calls only reload its
		// data and colours.
		if (ranksView == null) {
			ranksView = new RanksView(activity);
			fl_content.addView(ranksView);
			ranksView.init();
		}
		ranksView.initData();
		ranksView.updateNightView();
	}

	public RanksView getRanksView() {
		return ranksView;
	}

	public void refreshNightMode() {
		// Does nothing until initData has created the view.
		if (ranksView != null) {
			ranksView.updateNightView();
		}
	}
}
