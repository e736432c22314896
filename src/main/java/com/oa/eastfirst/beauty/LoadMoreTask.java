/*
 * Posted when a retried picture request returns nothing. During a next-page load it asks the tab
 * pager to schedule a refresh; otherwise it does nothing.
 */
package com.oa.eastfirst.beauty;

/**
 * 加载下一页任务
 * */
class LoadMoreTask implements Runnable {

	final BeautyProtocol protocol;

	LoadMoreTask(BeautyProtocol paramBeautyProtocol) {
		this.protocol = paramBeautyProtocol;
	}

	@Override
	public void run() {
		if ("next".equals(this.protocol.nextorrefresh)) {
			this.protocol.listener.scheduleRefresh();
		}
	}
}
