package com.oa.eastfirst.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows whether the app's main screen is alive: MainActivity registers itself when created and
 * unregisters when destroyed, so a push click can tell whether the app is already running.
 */
public class EventBusHelper {

	/**
	 * Strong references: a subscriber stays here until it unregisters.
	 */
	private static final List<Object> registered = new ArrayList<Object>();

	public static synchronized void register(Object subscriber) {
		// A subscriber is held at most once, so a single unregister removes it.
		if (!registered.contains(subscriber)) {
			registered.add(subscriber);
		}
	}

	public static synchronized void unregister(Object subscriber) {
		registered.remove(subscriber);
	}

	public static synchronized boolean isAppRunning() {
		return !registered.isEmpty();
	}
}
