/*
 * Rebuilds the fragment's display list first, so the adapter notification that follows redraws
 * from the new entries.
 */
package com.oa.eastfirst.beauty;

class FragmentRefreshTask implements Runnable {

	final FragmentLoadTask parent;

	FragmentRefreshTask(FragmentLoadTask paramNewsListFragment) {
		this.parent = paramNewsListFragment;
	}

	@Override
	public void run() {
		this.parent.fragment.refreshDisplayList();
		this.parent.fragment.newsAdapter.notifyDataSetChanged();
	}

}
