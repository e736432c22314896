package com.oa.eastfirst.pager;

/**
 * Hides the overlay shown by ShowOverlayLaterTask.
 */
class HideOverlayLaterTask implements Runnable
{
	final ShowOverlayLaterTask task;
	@Override
	public void run()
	{
		// 8 is View.GONE; the view is reached through the show task's owner.
		task.owner.notifyView.setVisibility(8);
	}

	HideOverlayLaterTask(ShowOverlayLaterTask showoverlaylatertask) {
		task = showoverlaylatertask;
	}
}
