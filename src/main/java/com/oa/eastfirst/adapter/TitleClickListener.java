package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.TextView;

// Forwards a click on a title item to the adapter's listener, passing the title's text view.
class TitleClickListener implements View.OnClickListener {

	final TextView textView;
	final TitleAdapter adapter;
	TitleClickListener(TitleAdapter adapter , TextView textView) {
		this.adapter = adapter;
		this.textView = textView;
	}

	@Override
	public void onClick(View v)  {
		// The TextView is passed rather than v so the handler can read the TitleInfo from its tag.
		adapter.clickListener.onClick(textView);
	}
}
