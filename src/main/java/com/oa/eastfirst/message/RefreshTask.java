/*
 * A Runnable posted by MessageManager that starts a system message request when none is in flight
 * and, when refresh is enabled, posts itself again after refreshInterval.
 */
package com.oa.eastfirst.message;

class RefreshTask implements Runnable {

	final MessageManager manager;

	RefreshTask(MessageManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!manager.refreshing) {
			new SystemMessageFetcher().requestSystemMessages(manager.lastContext,
					manager.new MessageRefreshCallback(manager.lastContext, null));
			if (MessageManager.refreshEnabled) {
				manager.handler.postDelayed(this, MessageManager.refreshInterval);
			}
			manager.refreshing = true;
		}
	}

}
