/*
 * Click handler for one hot-word row: it passes the row's TextView and the word at its position to
 * the adapter's itemClickListener.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.TextView;

class HotWordClickListener implements View.OnClickListener {
	final HotWordsAdapter adapter;
	final TextView wordView;
	final int position;
	
	HotWordClickListener(HotWordsAdapter adapter, TextView wordView, int position) {
		super();
		this.adapter = adapter;
		this.wordView = wordView;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// Reads the word at click time, and needs setItemClickListener to have been called first.
		adapter.itemClickListener.onClick(wordView, adapter.words.get(position));
		
	}

}
