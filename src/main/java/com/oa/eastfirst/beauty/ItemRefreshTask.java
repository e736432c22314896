/*
 * Delayed redraw of the fragment's news adapter after a list tap, so the tapped title shows its
 * read color.
 */
package com.oa.eastfirst.beauty;

class ItemRefreshTask implements Runnable {

	final ItemClickListener parent;

	ItemRefreshTask(ItemClickListener paramReceptinistWebActivity) {
		this.parent = paramReceptinistWebActivity;
	}

	@Override
	public void run() {
		this.parent.fragment.newsAdapter.notifyDataSetChanged();
	}
}
