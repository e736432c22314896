/*
 * Wraps the given data in a NotifyMsgEntity with code 7 and sends it through the NotifyCenter
 * singleton; run never reads the owning callback.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.util.helper.NotifyCenter;

class PostNotifyMessageRunnable implements Runnable {
    final LoginActivity.DelayedSuccessCallback owner;
    final Object data;

    PostNotifyMessageRunnable(LoginActivity.DelayedSuccessCallback owner, Object data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        NotifyMsgEntity msg = new NotifyMsgEntity();
        msg.setCode(7);
        msg.setData(data);
        NotifyCenter.getInstance().sendEvent(msg);
    }
}
