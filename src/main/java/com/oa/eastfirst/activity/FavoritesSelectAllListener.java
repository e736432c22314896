/*
 * Logs both all-selected flags, then sets edit mode 1 only when both the text and image lists are
 * fully selected, and mode 2 whenever either flag is false.
 */
package com.oa.eastfirst.activity;

import android.util.Log;
import android.view.View;

class FavoritesSelectAllListener implements View.OnClickListener {
	
	final FavoritesActivity owner;
	
	FavoritesSelectAllListener(FavoritesActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Log.e("dev_user", new StringBuilder("mIsAllTextSelectB=").append(owner.textAllSelected).append("    mIsAllImageSelectB=").append(owner.imageAllSelected).toString());
		if (owner.textAllSelected && owner.imageAllSelected) {
			owner.setEditMode(1);
        } else {
        	owner.setEditMode(2);
        }
	}

}
