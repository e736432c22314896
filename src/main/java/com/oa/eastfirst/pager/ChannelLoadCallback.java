/*
 * Bridges startup readiness to the news pager: once AppStartup reports ready, the pager reloads
 * its channels.
 */
package com.oa.eastfirst.pager;

import com.oa.eastfirst.activity.AppStartup;

class ChannelLoadCallback implements AppStartup.StartupReadyListener {

    private final NewsTabPager pager;

    ChannelLoadCallback(NewsTabPager pager) {
        this.pager = pager;
    }

    @Override
    public void onReady() {
        pager.loadChannels();
    }

}
