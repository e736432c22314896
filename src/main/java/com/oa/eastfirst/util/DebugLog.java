/*
 * Logs msg as both tag and text with the throwable, only when enabled; nothing here sets enabled
 * to true.
 */
package com.oa.eastfirst.util;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = false;

    public static void logError(String msg, Throwable throwable)
    {
        if (enabled) {
            if (throwable != null){
                Log.e(msg, msg, throwable);
            }
        }
    }
}
