package com.oa.eastfirst.pager;

/**
 * Same as ShowOverlayTask, but the overlay stays up for 2000 ms.
 */
class ShowOverlayLaterTask implements Runnable
{
	final NewsTabPager owner;
	@Override
	public void run()
	{
		// 0 is View.VISIBLE.
		owner.notifyView.setVisibility(0);
		owner.handler.postDelayed(new HideOverlayLaterTask(this), 2000L);
	}

	ShowOverlayLaterTask(NewsTabPager newsTabPager) {
		owner = newsTabPager;
	}
}
