/*
 * Hands a cached SubCatagoryAndCatalogtInfo to the load task's callback as an OnSucess result.
 * CatalogLoadTask posts it through AppUtil.runOnMainThread.
 */
package com.oa.eastfirst.account.login;

import com.oa.eastfirst.domain.SubCatagoryAndCatalogtInfo;

class CatalogInfoCallbackTask implements Runnable {
    final CatalogLoadTask task;
    final SubCatagoryAndCatalogtInfo info;

    CatalogInfoCallbackTask(CatalogLoadTask task, SubCatagoryAndCatalogtInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        task.callback.OnSucess(info);
    }
}
