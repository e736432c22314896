/*
 * Carries the response text of a SyncRequestTask and, when run on the main thread, passes it to
 * that task's listener through onResult.
 */
package com.oa.eastfirst.util.helper;

/** 在主线程回调请求结果 */
class SyncResultTask implements Runnable {
    final String resultText;
    final SyncRequestTask owner;

    SyncResultTask(SyncRequestTask owner, String resultText) {
        this.owner = owner;
        this.resultText = resultText;
    }

    @Override
    public void run() {
        owner.listener.onResult(resultText);
    }
}
