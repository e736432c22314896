/*
 * Posts the current account id to the sign-info endpoint and parses the reply into an AccountInfo
 * with Gson. Its SignInfo goes to UpdateSignStateRunnable through AppUtil.runOnMainThread to
 * update the sign popup. The same SignInfo is then copied into the stored account, which is saved.
 * A null response, a blank body or a JSON parse error ends the run with no change.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.SignInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FetchSignInfoRunnable implements Runnable {
    
    final MainActivity activity;

    FetchSignInfoRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", AccountManager.getInstance(
                activity).getAccid()));
        HttpHelper.Response resp = HttpHelper.post(MainUrls.signInfoUrl, params);
        if (resp != null) {
            String result = resp.readText();
            if (!cz.msebera.android.httpclient.util.TextUtils.isBlank(result)) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                AccountInfo signAccountInfo;
                try {
                    signAccountInfo = gson.fromJson(result, AccountInfo.class);
                } catch (com.google.gson.JsonParseException e) {
                    // A malformed body stops the run here, so neither the popup nor the saved
                    // account is touched.
                    return;
                }

                final SignInfo signInfo = signAccountInfo.getSignInfo();
                AppUtil.runOnMainThread(new UpdateSignStateRunnable(this, signInfo));
                AccountInfo accountInfo = AccountManager.getInstance(activity)
                        .getAccountInfo();
                // With no saved account there is nothing to merge the sign info into; the popup
                // update above still goes ahead.
                if (accountInfo != null) {
                    accountInfo.setSignInfo(signAccountInfo.getSignInfo());
                    AccountManager.getInstance(activity).saveAccount(activity, accountInfo,
                            16);
                }
            }
        }
    }
}
