/*
 * Sets the sign section of the main activity's sign popup from fetched SignInfo, and does nothing
 * when the popup is null. A null SignInfo or one already signed today hides the section.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.domain.SignInfo;

class UpdateSignStateRunnable implements Runnable {
    final FetchSignInfoRunnable owner;
    final SignInfo signInfo;

    UpdateSignStateRunnable(FetchSignInfoRunnable owner, SignInfo signInfo) {
        this.owner = owner;
        this.signInfo = signInfo;
    }

    @Override
    public void run() {
        if (owner.activity.getSignPopup() != null) {
            if (signInfo == null || signInfo.isToday_signed()) {
                // 已签到或者签到出错的时候
                owner.activity.getSignPopup().setSignLayoutVisible(false);
            } else {
                // When the user has not signed today but is offline, the section's visibility is
                // left as it was.
                if (AccountManager.getInstance(owner.activity).isOnLine())
                    owner.activity.getSignPopup().setSignLayoutVisible(true);
            }
        }
    }
}
