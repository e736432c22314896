package com.oa.eastfirst.fragemnt;

import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;

/**
 * Started after a failed refresh: waits, then refreshes the channel again if it is still shown and
 * the network is back.
 */
public class GeneralRetryThread extends Thread {

    /**
     * Ten seconds, in milliseconds, between the failed refresh and the retry.
     */
    private static final long RETRY_DELAY = 10000L;

    private final NewsFragment fragment;
    private final Runnable refresh;

    GeneralRetryThread(GeneralNewsFragment fragment) {
        this(fragment, fragment::refreshIfIdle);
    }

    protected GeneralRetryThread(NewsFragment fragment, Runnable refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(RETRY_DELAY);
        } catch (InterruptedException e) {
            // An interrupt cancels the retry without refreshing.
            return;
        }
        // The fragment may have been removed during the wait. The refresh runs on this background
        // thread, not the main thread.
        if (fragment.isAdded() && DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            refresh.run();
        }
    }
}
