/*
 * Returns today's date as yyyy-MM-dd in the default time zone, using a new formatter on each call.
 */
package com.oa.eastfirst.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

    public static String getCurrentDate() {
        Date current = new Date();
        DateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd");
        return formatter.format(current);

    }
}
