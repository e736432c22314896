package com.oa.eastfirst.pager;

/**
 * Hides the overlay that ShowOverlayTask made visible.
 */
class HideOverlayTask implements Runnable
{
	final ShowOverlayTask task;
	@Override
	public void run()
	{
		// 8 is View.GONE; the view is reached through the show task's owner.
		task.owner.notifyView.setVisibility(8);
	}

	HideOverlayTask(ShowOverlayTask showoverlaytask) {
		task = showoverlaytask;
	}
}
