package com.oa.eastfirst.pager;

import android.view.View;

/**
 * Hides the overlay shown by ShowOverlayLaterTask.
 */
class HideOverlayLaterTask implements Runnable
{
	final ShowOverlayLaterTask task;
	@Override
	public void run()
	{
		// The view is reached through the show task's owner.
		task.owner.notifyView.setVisibility(View.GONE);
	}

	HideOverlayLaterTask(ShowOverlayLaterTask showoverlaylatertask) {
		task = showoverlaylatertask;
	}
}
