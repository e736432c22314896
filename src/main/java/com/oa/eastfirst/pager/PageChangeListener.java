/*
 * Records the selected news tab in the static PageHolder, logs the switch with the tab's type,
 * clears BaseApplication.appKey and tells the NewsTabPager to show the page.
 */
package com.oa.eastfirst.pager;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.PageHolder;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final NewsTabPager owner;
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	}

	@Override
	public void onPageSelected(int page) {
		Log.e("xxfigo", "onPageSelected");
		PageHolder.page = page;
		PageHolder.type = owner.userChannels.get(PageHolder.page).getType();
		ButtonClickLogger.logButtonClick("44", PageHolder.type);
		BaseApplication.appKey = null;
		// Keeps PageHolder.page inside the fragment list and rereads the type after clamping;
		// showPage still receives the original page argument.
		if (PageHolder.page >= owner.fragments.size())
		{
			PageHolder.page = owner.fragments.size() - 1;
			PageHolder.type = owner.userChannels.get(PageHolder.page).getType();
		}
		if (PageHolder.page < 0)
		{
			PageHolder.page = 0;
			PageHolder.type = owner.userChannels.get(PageHolder.page).getType();
		}
		owner.showPage(page);
	}

	PageChangeListener(NewsTabPager newsTabPager) {
		owner = newsTabPager;
	}
}
