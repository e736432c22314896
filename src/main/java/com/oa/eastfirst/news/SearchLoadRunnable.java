/*
 * Checks connectivity when a search starts. Only when offline does it ask the pager to refresh for
 * a "next" action, or to reload the channel for any other action.
 */
package com.oa.eastfirst.news;

import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;

class SearchLoadRunnable implements Runnable {
	final NewsSearchProtocol owner;
	final String action;
	@Override
	public void run(){
		if("next".equals(action))
		{
			if(!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext()))
			{
				owner.pager.scheduleRefresh();
			}
		}
		else if(!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext()))
		{
			owner.pager.scheduleChannelReload();
		}
	}

	SearchLoadRunnable(NewsSearchProtocol newssearchprotocol, String s) {
		owner = newssearchprotocol;
		action = s;
	}
}
