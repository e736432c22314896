/*
 * Redraws the favorites adapter behind a row click, so the clicked title shows its read color.
 */
package com.oa.eastfirst.beauty;

class AdapterRefreshTask implements Runnable {

	final FavoritesAdapter.FavoriteClickListener listener;

	AdapterRefreshTask(FavoritesAdapter.FavoriteClickListener clickListener) {
		this.listener = clickListener;
	}

	@Override
	public void run() {
		this.listener.adapter.notifyDataSetChanged();
	}
}
