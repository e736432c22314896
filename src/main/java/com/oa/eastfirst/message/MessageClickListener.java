/*
 * A callback that a message can run when it is clicked, given the current context.
 */
package com.oa.eastfirst.message;

import android.content.Context;

public interface MessageClickListener {

	boolean onClick(Context context);
}
