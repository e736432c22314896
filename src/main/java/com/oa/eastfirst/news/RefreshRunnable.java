/*
 * On the main thread, schedules a tab refresh when a failed list retry was a "next" load; for any
 * other mode it does nothing.
 */
package com.oa.eastfirst.news;

class RefreshRunnable implements Runnable {
	final NewsListProtocol owner;
	@Override
	public void run(){
		if("next".equals(owner.nextorrefresh))
		{
			owner.pager.scheduleRefresh();
		}
	}

	RefreshRunnable(NewsListProtocol newslistprotocol) {
		owner = newslistprotocol;
	}
}
