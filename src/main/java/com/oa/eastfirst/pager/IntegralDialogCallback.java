/*
 * Serves the two buttons of the contribution dialog that UserPager shows: confirming opens
 * IntegralActivity with the pager's redirect URL, tagged with the account name when a user is
 * online, and cancelling does nothing.
 */
package com.oa.eastfirst.pager;

import android.content.Intent;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.dialog.StandardDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;

class IntegralDialogCallback implements StandardDialog.ButtonListener {

    private final UserPager pager;

    IntegralDialogCallback(UserPager pager) {
        this.pager = pager;
    }

    @Override
    public void onConfirm() {
        AccountManager cm = AccountManager.getInstance(AppUtil.getAppContext());
        // Reads the URL that showContributeDialog stored on the pager; it stays null if the config
        // had no url entry.
        String url = pager.redirectUrl;
        if (cm.isOnLine()) {
            LoginInfo loginInfo = cm.getCurrentLoginInfo(AppUtil.getAppContext());
            String account = loginInfo.getAccount();
            // Appends to a copy, so the pager's URL gets no suffix twice; a null URL becomes
            // "null?accountname=...".
            url += "?accountname=" + account;
        }
        Intent intent = new Intent(AppUtil.getAppContext(), IntegralActivity.class);
        intent.putExtra("url", url);
        // Started through the pager's host activity, although the intent was built with the
        // application context.
        pager.hostActivity.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }

}
