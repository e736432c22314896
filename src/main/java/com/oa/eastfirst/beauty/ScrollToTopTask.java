/*
 * Main-thread end of a scrolling refresh: reports the tip text to the fragment, then selects row 0
 * so the list shows its top.
 */
package com.oa.eastfirst.beauty;

class ScrollToTopTask implements Runnable {

	public ScrollToTopTask(RefreshDataScrollTask parent, String key) {
		this.parent = parent;
		this.key = key;
	}

	final RefreshDataScrollTask parent;
	final String key;

	@Override
	public void run() {
		this.parent.fragment.onRefreshFinished(this.key);
		this.parent.fragment.listView.setSelection(0);

	}

}
