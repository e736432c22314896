package com.oa.eastfirst.pager;

/**
 * Shows the notify overlay, then hides it 1800 ms later.
 */
class ShowOverlayTask implements Runnable
{
	final NewsTabPager owner;
	@Override
	public void run()
	{
		// 0 is View.VISIBLE.
		owner.notifyView.setVisibility(0);
		// The hide task goes on the owner's handler, so it runs on that handler's thread.
		owner.handler.postDelayed(new HideOverlayTask(this), 1800L);
	}

	ShowOverlayTask(NewsTabPager newsTabPager) {
		owner = newsTabPager;
	}
}
