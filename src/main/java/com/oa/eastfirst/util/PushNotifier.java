package com.oa.eastfirst.util;

import java.util.Calendar;

/**
 * Quiet hours for pushed news: from 22:00 until 8:00 nothing more is scheduled.
 */
public class PushNotifier {

	public static final int NIGHT_START_HOUR = 22;
	public static final int NIGHT_END_HOUR = 8;

	public static boolean isNightTime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// The quiet window crosses midnight, hence the OR: hours 22, 23 and 0 to 7 are night, and
		// 8:00 is day again. Uses the device's time zone.
		return hour >= NIGHT_START_HOUR || hour < NIGHT_END_HOUR;
	}
}
