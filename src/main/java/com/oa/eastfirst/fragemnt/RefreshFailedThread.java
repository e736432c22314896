package com.oa.eastfirst.fragemnt;

/**
 * Started after a failed refresh of a subscribed channel: refreshes it again later, as
 * GeneralRetryThread does.
 */
class RefreshFailedThread extends GeneralRetryThread {

    RefreshFailedThread(SubscribeNewsFragment fragment) {
        // Same delay and checks as the general retry; only the refresh target differs.
        super(fragment, fragment::refreshIfIdle);
    }
}
