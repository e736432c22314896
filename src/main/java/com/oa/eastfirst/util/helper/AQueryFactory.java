/*
 * Creates a fresh AQuery instance bound to the given context on every call.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;

import com.androidquery.AQuery;

public class AQueryFactory {
	public static AQuery createAQuery(Context context) {
		return new AQuery(context);
	}
}
