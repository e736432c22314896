package com.oa.eastfirst.pager;

import android.view.View;

/**
 * Hides the overlay that ShowOverlayTask made visible.
 */
class HideOverlayTask implements Runnable
{
	final ShowOverlayTask task;
	@Override
	public void run()
	{
		// The view is reached through the show task's owner.
		task.owner.notifyView.setVisibility(View.GONE);
	}

	HideOverlayTask(ShowOverlayTask showoverlaytask) {
		task = showoverlaytask;
	}
}
