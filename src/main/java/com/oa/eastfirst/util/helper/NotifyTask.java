/*
 * Runnable that marks NotifyCenter as changed and then notifies its observers with one message
 * entity, in that order.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.message.entity.NotifyMsgEntity;

class NotifyTask implements Runnable {

    final NotifyCenter owner;
    final NotifyMsgEntity entity;

    NotifyTask( NotifyCenter notifyCenter,  NotifyMsgEntity entity) {
        this.owner = notifyCenter;
        this.entity = entity;
    }

    @Override
    public void run() {
        this.owner.setChanged();
        this.owner.notifyObservers(this.entity);
    }
}
