package com.oa.eastfirst.activity;

/**
 * Host of the start-up sequence, told when loading is complete.
 */
public interface Listener {
	void onLoadComplete();
}
