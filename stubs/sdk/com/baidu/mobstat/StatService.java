/*
 * Stand-in for Baidu mobile statistics (com.baidu.mobstat.StatService), which no registry serves
 * as a usable jar. The statistics service is not rebuilt: these calls record and send nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
