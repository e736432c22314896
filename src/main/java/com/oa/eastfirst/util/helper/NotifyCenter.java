package com.oa.eastfirst.util.helper;

import java.util.Observable;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.AppUtil;

/**
 * The app-wide event bus: observers (activities, pagers, managers) get each NotifyMsgEntity sent
 * here, on the main thread.
 */
public class NotifyCenter extends Observable {

	private static NotifyCenter instance;

	public static synchronized NotifyCenter getInstance() {
		if (instance == null) {
			instance = new NotifyCenter();
		}
		return instance;
	}

	/**
	 * Sends an event that carries only its code.
	 */
	public void sendEvent(int code) {
		NotifyMsgEntity entity = new NotifyMsgEntity();
		entity.setCode(code);
		sendEvent(entity);
	}

	public void sendEvent(NotifyMsgEntity entity) {
		AppUtil.runOnMainThread(new NotifyTask(this, entity));
	}

	@Override
	protected synchronized void setChanged() {
		super.setChanged();
	}
}
