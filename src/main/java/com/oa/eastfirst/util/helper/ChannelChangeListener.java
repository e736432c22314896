/*
 * Notified by ChannelManager when the selected channels change while no download is running.
 */
package com.oa.eastfirst.util.helper;

public interface ChannelChangeListener {
    public void onChannelChanged();
}
