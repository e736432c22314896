/*
 * Main-thread step of a home refresh that hands the tip text computed in the background to the
 * fragment's refresh-finished handler.
 */
package com.oa.eastfirst.beauty;

class ApplyRefreshTask implements Runnable {

	ApplyRefreshTask(RefreshDataTask parent, String key) {
		this.parent = parent;
		this.key = key;
	}
	final RefreshDataTask parent;
	final String key;

	@Override
	public void run() {
		this.parent.fragment.onRefreshFinished(this.key);

	}
}
