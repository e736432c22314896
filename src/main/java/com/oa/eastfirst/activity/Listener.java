package com.oa.eastfirst.activity;

/**
 * Marker interface with no methods.
 */
public interface Listener {
}
