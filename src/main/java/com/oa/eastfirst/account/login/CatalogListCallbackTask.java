/*
 * Hands the cached catalog list to the load task's callback through OnSucess. CatalogLoadTask
 * posts it through AppUtil.runOnMainThread.
 */
package com.oa.eastfirst.account.login;

import java.util.List;

class CatalogListCallbackTask implements Runnable {
    final CatalogLoadTask task;
    final List list;

    CatalogListCallbackTask(CatalogLoadTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        task.callback.OnSucess(list);
    }
}
