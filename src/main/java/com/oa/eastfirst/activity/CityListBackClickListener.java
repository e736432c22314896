/*
 * Treats a click on its view as the back key, calling the city list activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class CityListBackClickListener implements View.OnClickListener {
	
	final CityListActivity owner;
	
	CityListBackClickListener(CityListActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}

}
