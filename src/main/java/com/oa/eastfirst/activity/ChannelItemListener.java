/*
 * Forwards grid callbacks from ChannelGridAdapter to the channel screen: a channel click passes
 * its position, view and parent to the activity's item handler, and an edit request switches edit
 * mode on.
 */
package com.oa.eastfirst.activity;

import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.adapter.ChannelGridAdapter;

class ChannelItemListener implements ChannelGridAdapter.OnChannelItemListener {
	
	final ChannelManageActivity owner;
	
	ChannelItemListener(ChannelManageActivity activity) {
		this.owner = activity;
	}
	
	@Override
	public void onChannelClick(int position, View view, ViewGroup viewGroup) {
		owner.handleUserItemClick(viewGroup, view, position);
	}

	@Override
	public void onEditModeRequested() {
		owner.toggleEditMode(true);
	}

}
