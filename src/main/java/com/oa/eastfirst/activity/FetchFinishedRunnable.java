/*
 * Runs after the columns fetch: it calls the startup owner's readyListener if one is set, and
 * otherwise sends event 22 through NotifyCenter.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.util.helper.NotifyCenter;

class FetchFinishedRunnable implements Runnable {
	
	final ConfigFetchTask task;
	
	FetchFinishedRunnable(ConfigFetchTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
    	if (task.owner.readyListener != null) {
			task.owner.readyListener.onReady();
		} else {
			NotifyCenter.getInstance().sendEvent(22);
		}
	}

}
