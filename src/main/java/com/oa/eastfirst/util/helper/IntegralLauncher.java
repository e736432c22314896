/*
 * Opens IntegralActivity on a url that gets signed query parameters appended when the network is
 * available. appendSign fetches a server timestamp, takes the account id and bonus as credits when
 * logged in, and hashes the mall key, credits, mall secret, timestamp and account id with md5. The
 * app version is sent Base64-encoded as "extends". When the network is down, the reply is empty or
 * not JSON, or the version is empty, the url is opened unchanged.
 */
package com.oa.eastfirst.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.PointUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralLauncher {
    private Context context;
    private String url;
    /**
     * Holds the server time from the last reply. It keeps its previous value, 0 at first, when a
     * reply lacks "timestamp", and that value is then signed and sent.
     */
    private long timestamp;

    public IntegralLauncher(Context context) {
        this.context = context;
    }

    /**
     * Needs an Activity context, since the context is cast to start the activity with a slide
     * transition; always returns false.
     */
    public boolean openIntegral(String url) {
        // Stored first so that appendSign can extend it before it goes into the intent.
        this.url = url;
        appendSign();
        Activity activity = (Activity) context;
        Intent mintent = new Intent(context, IntegralActivity.class);
        mintent.putExtra("url", this.url);
        activity.startActivity(mintent);
        activity.overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
        return false;
    }

    private void appendSign() {
        String sign;
        if (DeviceUtil.isNetworkAvailable(context)){
            HttpHelper.Response response = HttpHelper.get(PointUrls.timestampUrl);
            if(response != null) {
                String content = response.readText();
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject json = new JSONObject(content);
                        if (json.has("timestamp")) {
                            timestamp = json.getLong("timestamp");
                        }
                        long credit = 0;
                        String accid = "not_login";
                        AccountManager accountManager = AccountManager.getInstance(context);
                        if (accountManager.isOnLine()) {
                            accid = accountManager.getAccid();
                            credit = (long) accountManager.getCurrentLoginInfo(context).getBonus();
                        }
                        String apiKey = AppConfig.mallAppKey;
                        String ua = BaseApplication.appVersion;
                        if (!TextUtils.isEmpty(ua)) {
                            String extends_ = Base64.encodeToString(ua.getBytes(), Base64.NO_WRAP);
                            // The hashed string is apiKey + credits + secret + timestamp + accid,
                            // in that order. For example, credits 0, timestamp 1000 and accid
                            // "not_login" give apiKey + "0" + secret + "1000not_login".
                            sign = credit + AppConfig.mallSecret + timestamp + accid;
                            sign = DeviceUtil.md5Hex(apiKey + sign);

                            // PointUrls.activityUrl gets "&uid=" and any other url gets "?uid=";
                            // the remaining parameters always follow with "&".
                            String prefix = "&uid=";
                            if (PointUrls.activityUrl.equals(url)){
                                prefix = "&uid=";
                            } else {
                                prefix = "?uid=";
                            }
                            url = url + prefix + accid +
                                    "&credits=" + credit +
                                    "&appkey=" + apiKey +
                                    "&extends=" + extends_ +
                                    "&sign=" + sign +
                                    "&timestamp=" + timestamp;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
