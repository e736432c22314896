/*
 * Calls the startup owner's openMainActivity with the bundle captured at construction, whenever it
 * is run.
 */
package com.oa.eastfirst.activity;

import android.os.Bundle;

class RestoreStateRunnable implements Runnable {
	
	final AppStartup owner;
	final Bundle bundle;
	
	RestoreStateRunnable(AppStartup owner, Bundle bundle) {
		this.owner = owner;
		this.bundle = bundle;
	}
	
	@Override
	public void run() {
		owner.openMainActivity(bundle);
	}

}
