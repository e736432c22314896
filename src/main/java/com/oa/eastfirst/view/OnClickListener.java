/*
 * Click callback that passes the clicked view and an extra data object.
 */
package com.oa.eastfirst.view;

import android.view.View;

public interface OnClickListener {
	void onClick(View v, Object data);
}
