package com.oa.eastfirst.beauty;

import com.oa.eastfirst.fragemnt.GeneralRetryThread;

/**
 * Started after a failed refresh of the photo channel: loads it again later, as
 * GeneralRetryThread does.
 */
class RetryLoadTask extends GeneralRetryThread {

    RetryLoadTask(BeautyFragment fragment) {
        // Each retry calls loadMore on this fragment.
        super(fragment, fragment::loadMore);
    }
}
