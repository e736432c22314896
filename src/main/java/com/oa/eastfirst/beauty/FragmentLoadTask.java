/*
 * Saves the fragment's top ids while holding the fragment's lock, then posts FragmentRefreshTask
 * to rebuild and redraw the display list.
 */
package com.oa.eastfirst.beauty;

import com.oa.eastfirst.util.AppUtil;

class FragmentLoadTask implements Runnable {

	final BeautyFragment fragment;

	FragmentLoadTask(BeautyFragment paramBeautyFragment) {
		this.fragment = paramBeautyFragment;
	}

	@Override
	public void run() {
		synchronized (this.fragment.lock) {
			this.fragment.saveTopIds();
			AppUtil.runOnMainThread(new FragmentRefreshTask(this));
		}
	}
}
