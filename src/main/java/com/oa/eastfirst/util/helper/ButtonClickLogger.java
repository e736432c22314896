/*
 * Sends one click statistic. It gathers app, channel, device and account fields, joins them with
 * the button name and description into a single tab-separated line, and hands that line to
 * StatReporter for the click-stat URL.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;
import android.util.Log;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;

public class ButtonClickLogger {
    /**
     * 按钮点击数据上传
     */
    public static void logButtonClick(String btnname, String description) {
        // A click without a button name is dropped before any device or account lookup.
        if (TextUtils.isEmpty(btnname)) {
            return;
        }
        String app_version = BaseApplication.appVersion;
        String qid = BaseApplication.emptyText;
        String channel = AppConfig.appTypeId;
        String product = AppConfig.product;
        String sdk_version = DeviceUtil.getVersionName(AppUtil.getAppContext());
        String os ="Android";
        String os_version = DeviceUtil.getSystemVersion();
        String imei = DeviceUtil.getAndroidId(AppUtil.getAppContext());
        AccountManager accountManager = AccountManager.getInstance(AppUtil.getAppContext());
        String account_id = accountManager.getAccid();
        // An empty or null account id is sent as "0".
        account_id = TextUtils.isEmpty(account_id) ? "0" : account_id;
        String apptype = AppUtil.getString(R.string.apptypeid);
        Log.e("xxfigo", "btnname=====>" + btnname + "description====>" + description);
        // Field order is positional: 13 values, from app version through apptype, separated by 12
        // tabs. A tab inside btnname or description would shift every later column.
        String params = app_version + "\t" + qid + "\t" + channel + "\t" + product + "\t" + sdk_version + "\t" + os + "\t" + os_version + "\t" + imei +
                "\t" + btnname + "\t" + description + "\t" + AppConfig.statTag + "\t" + account_id + "\t" + apptype;
        StatReporter.sendEncodedParam(MainUrls.statClickUrl, params);
    }

}
