/*
 * Makes the pager's notify view visible and posts a task that hides it on the same handler after
 * 1800 ms.
 */
package com.oa.eastfirst.pager;

import android.view.View;

class ShowOverlayTask implements Runnable
{
	final NewsTabPager owner;
	@Override
	public void run()
	{
		owner.notifyView.setVisibility(View.VISIBLE);
		owner.handler.postDelayed(new HideOverlayTask(this), 1800L);
	}

	ShowOverlayTask(NewsTabPager newsTabPager) {
		owner = newsTabPager;
	}
}
