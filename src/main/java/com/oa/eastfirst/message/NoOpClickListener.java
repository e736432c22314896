/*
 * A click listener that does nothing and returns false for every click.
 */
package com.oa.eastfirst.message;

import android.content.Context;

public class NoOpClickListener implements MessageClickListener {

	@Override
	public boolean onClick(Context context) {
		return false;
	}

}
