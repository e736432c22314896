/*
 * Stand-in for the Umeng analytics configuration (com.umeng.analytics.AnalyticsConfig), which no
 * registry serves as a usable jar. The analytics service is not rebuilt: the channel is reported
 * nowhere.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void setChannel(String channel) {
	}
}
