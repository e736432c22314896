/*
 * Passes the tapped row's position in the city list to the activity's selectCity; the other click
 * arguments are ignored.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
	
	final CityListActivity owner;
	
	CityItemClickListener(CityListActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		owner.selectCity(position);
	}

}
