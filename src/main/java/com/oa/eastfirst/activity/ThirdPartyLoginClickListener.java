package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.Toast;

import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

/**
 * Third-party login button: logs the click with id 34, then either shows a no-network toast or
 * starts authorisation type 4 and sets waitingAuth.
 */
class ThirdPartyLoginClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ThirdPartyLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ButtonClickLogger.logButtonClick(
                "34", null);
        if (!com.oa.eastfirst.util.DeviceUtil.isNetworkAvailable(activity)) {
            MToast.showToast(activity, "网络未连接", Toast.LENGTH_SHORT);
        } else {
            activity.startAuthorize(4);
            // Set after the call and only on the networked path; a click while offline leaves the
            // flag unchanged.
            activity.waitingAuth = true;
        }
    }
}
