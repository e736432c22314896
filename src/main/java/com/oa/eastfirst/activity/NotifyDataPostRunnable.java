/*
 * When run, wraps the given data in a NotifyMsgEntity with code 7 and sends it through the
 * NotifyCenter singleton, on whichever thread runs it.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.helper.NotifyCenter;

class NotifyDataPostRunnable implements Runnable
{
    final UserCenterActivity.DelayedLoginCallback callback;
    final Object data;

    NotifyDataPostRunnable(UserCenterActivity.DelayedLoginCallback callback, Object data)
    {
	this.callback = callback;
	this.data = data;
    }

    @Override
    public void run()
    {
	NotifyMsgEntity msgEntity = new NotifyMsgEntity();
	msgEntity.setCode(7);
	msgEntity.setData(data);
	NotifyCenter.getInstance().sendEvent(msgEntity);
    }
}
