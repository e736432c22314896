/*
 * Binds a new CityAdapter over the activity's loaded cities to its list view; CityDataLoader posts
 * it to the main thread.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.adapter.CityAdapter;

class CityAdapterUpdater implements Runnable {
	
	final CityDataLoader loader;
	
	CityAdapterUpdater(CityDataLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.owner.cityListView.setAdapter(new CityAdapter(loader.owner, loader.owner.cities));
	}
	
}
