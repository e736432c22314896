/*
 * Connects the login tip dialog back to the adapter. Choosing login opens LoginActivity, while
 * cancelling shares the captured item anyway, using the URL shareItem built earlier.
 */
package com.oa.eastfirst.beauty;

import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.domain.BeautyInfo;

class LoginCallback implements LoginTipDialog.LoginTipListener {

    final BeautyAdapter adapter;
    final BeautyInfo info;

    LoginCallback(BeautyAdapter adapter, BeautyInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void OnLogin() {
        adapter.openLogin();
    }

    @Override
    public void OnCancel() {
        adapter.share(info);
    }
}
