/*
 * Retries channel loading when the user taps the no-network layout, by calling the pager's
 * fetchChannelList.
 */
package com.oa.eastfirst.pager;

import android.view.View;

class NoNetworkClickListener implements View.OnClickListener {

    private final NewsTabPager pager;

    NoNetworkClickListener(NewsTabPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        pager.fetchChannelList();
    }

}
