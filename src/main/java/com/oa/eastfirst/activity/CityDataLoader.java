/*
 * Reads the cities matching the activity's cityName and cityFlag through DistrictDao and stores
 * them on the activity, then posts CityAdapterUpdater to the main thread to show them.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.database.DistrictDao;
import com.oa.eastfirst.util.AppUtil;

class CityDataLoader implements Runnable {
	
	final CityListActivity owner;
	
	CityDataLoader(CityListActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		DistrictDao dbHelper = DistrictDao.getInstance(owner);
		owner.cities = dbHelper.getCities(owner.cityName, owner.cityFlag);
		AppUtil.runOnMainThread(new CityAdapterUpdater(this));
	}
}
