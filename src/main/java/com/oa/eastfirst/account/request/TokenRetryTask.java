/*
 * Runs on the executor when a reply has stat 101. It fetches a new cloud key and resends the
 * owner's request with it, or reports error -2 when no key comes back.
 */
package com.oa.eastfirst.account.request;

import android.text.TextUtils;

import com.oa.eastfirst.util.helper.InstanceHolder;

class TokenRetryTask implements Runnable {
    final JsonApiCallback owner;

    TokenRetryTask(JsonApiCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {

        String result = InstanceHolder.getInstance().fetchCloudKey(true);

        if (TextUtils.isEmpty(result)) {
            owner.sendErrorCode(-2);
        } else {
            owner.request.retry(result, owner);
        }
    }
}
