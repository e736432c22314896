/*
 * Deletes on the tab being shown: tab 1 passes the text list's selection flags to handleDeleteAll,
 * and any other tab passes the image list's flags.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class FavoritesDeleteListener implements View.OnClickListener {
	
	final FavoritesActivity owner;
	
	FavoritesDeleteListener(FavoritesActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.currentTab == 1) {
			owner.handleDeleteAll(owner.textHasSelection, owner.textAllSelected);
        } else {
        	owner.handleDeleteAll(owner.imageHasSelection, owner.imageAllSelected);
        }
	}

}
