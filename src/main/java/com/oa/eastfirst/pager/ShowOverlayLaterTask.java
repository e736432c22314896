/*
 * Shows the pager's notify view and posts a task that hides it again 2000 ms later on the same
 * handler.
 */
package com.oa.eastfirst.pager;

import android.view.View;

class ShowOverlayLaterTask implements Runnable
{
	final NewsTabPager owner;
	@Override
	public void run()
	{
		owner.notifyView.setVisibility(View.VISIBLE);
		owner.handler.postDelayed(new HideOverlayLaterTask(this), 2000L);
	}

	ShowOverlayLaterTask(NewsTabPager newsTabPager) {
		owner = newsTabPager;
	}
}
