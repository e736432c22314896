/*
 * Captures a grid cell's position, view and parent when the cell is bound and passes them to the
 * owner's channel listener on click.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.view.ViewGroup;

class ChannelCellClickListener implements View.OnClickListener {
	final ChannelGridAdapter owner;
	final int position;
	final View view;
	final ViewGroup parent;

	ChannelCellClickListener(ChannelGridAdapter owner, int position, View view,
                       ViewGroup parent) {
		this.owner = owner;
		this.position = position;
		this.view = view;
		this.parent = parent;
	}

	@Override
	public void onClick(View clickedView) {
		// The listener is read at click time, so one set after binding still applies; if it is
		// null, the click is ignored.
		if (owner.listener != null) {
			owner.listener.onChannelClick(position, view, parent);
		}
	}
}
