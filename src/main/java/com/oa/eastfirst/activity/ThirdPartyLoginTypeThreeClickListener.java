package com.oa.eastfirst.activity;

import android.view.View;
import android.widget.Toast;

import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

/**
 * Third-party login button that logs the click with id 35, then shows a no-network toast when
 * offline or starts authorisation type 3. Unlike the type 4 button, it leaves waitingAuth
 * untouched.
 */
class ThirdPartyLoginTypeThreeClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ThirdPartyLoginTypeThreeClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ButtonClickLogger.logButtonClick(
                "35", null);
        if (!com.oa.eastfirst.util.DeviceUtil.isNetworkAvailable(activity)) {
            MToast.showToast(activity, "网络未连接", Toast.LENGTH_SHORT);
        } else {
            activity.startAuthorize(3);
        }
    }
}
