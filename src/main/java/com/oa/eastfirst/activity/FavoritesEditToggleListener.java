/*
 * Switches between edit modes 0 and 1: from 0 it labels the button cancel and sets mode 1, and
 * from any other mode it labels it edit and sets 0.
 */
package com.oa.eastfirst.activity;

import android.view.View;

class FavoritesEditToggleListener implements View.OnClickListener {
	
	final FavoritesActivity owner;
	
	FavoritesEditToggleListener(FavoritesActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.editMode == 0) {
            owner.editButton.setText("取消");
            owner.setEditMode(1);
        } else {
        	owner.editButton.setText("编辑");
            owner.setEditMode(0);
        }
	}

}
