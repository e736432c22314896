/*
 * Treats a click on its view as the back key, calling the favorites activity's onBackPressed.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class FavoritesBackClickListener implements View.OnClickListener {
	
	final FavoritesActivity owner;
	
	FavoritesBackClickListener(FavoritesActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.onBackPressed();
	}

}
