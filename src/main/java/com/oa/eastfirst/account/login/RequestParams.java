/*
 * Collects the device, app and account values sent with requests, in three forms. These are
 * name-value pairs appended to a caller's list, a tab-separated client info string, and a Base64
 * JSON blob appended to a URL. Each builder that needs the account first reloads the shared static
 * accountManager, loginInfo and accid from AccountManager, so these fields hold whatever the
 * latest such call loaded. accid is filled only when the manager reports being online.
 */
package com.oa.eastfirst.account.login;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.InstanceHolder;
import com.oa.eastfirst.util.DeviceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @ClassName: RequestParams
 * @Description: 请求参数封装
 */
public class RequestParams {
    /**
     * Scratch fields reset at the start of buildClientInfo, buildEncodedParams and
     * addAccountParams.
     */
    private static AccountManager accountManager;
    private static LoginInfo loginInfo;
    private static String accid;


    /**
     * Appends nine pairs in a fixed order to the caller's list in place; Uid here carries
     * appVersion.
     */
    public static void addDeviceParams(List<NameValuePair> params) {
        NameValuePair param;
        param = new BasicNameValuePair("Uid", BaseApplication.appVersion);
        params.add(param);

        param = new BasicNameValuePair("AndroidId", DeviceUtil
                .getAndroidId(AppUtil.getAppContext()));
        params.add(param);
        // Appqid falls back to null when the app_qid preference is unset.
        param = new BasicNameValuePair("Appqid", EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null));
        params.add(param);
        param = new BasicNameValuePair("Softname", AppConfig.softName);
        params.add(param);
        param = new BasicNameValuePair("SoftID", AppConfig.softId);
        params.add(param);
        param = new BasicNameValuePair("SoftVer", DeviceUtil.getVersionName(AppUtil
                .getAppContext()));
        params.add(param);
        param = new BasicNameValuePair("os", "Android");
        params.add(param);
        param = new BasicNameValuePair("os_version", DeviceUtil.getSystemVersion());
        params.add(param);
        // The model is URL-encoded before being added, so a model name "Pixel 5" is sent as
        // "Pixel+5".
        param = new BasicNameValuePair("Device", URLEncoder.encode(DeviceUtil
                .getDeviceModel()));
        params.add(param);
    }

    /**
     * Appends the same seven pairs as addAccountParams, but takes accid from the caller instead of
     * AccountManager.
     */
    public static void addRequestParams(List<NameValuePair> params,
                                        String accid) {
        String qid = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null);
        NameValuePair param;
        param = new BasicNameValuePair("ime", BaseApplication.appVersion);
        params.add(param);
        param = new BasicNameValuePair("appqid", qid);
        params.add(param);
        param = new BasicNameValuePair("apptypeid", AppConfig.appTypeId);
        params.add(param);
        param = new BasicNameValuePair("ver", DeviceUtil.getVersionName(AppUtil
                .getAppContext()));
        params.add(param);
        // os joins the name and version, e.g. version "9" gives "Android 9".
        param = new BasicNameValuePair("os", "Android " + DeviceUtil.getSystemVersion());
        params.add(param);
        param = new BasicNameValuePair("ttaccid", accid);
        params.add(param);
        param = new BasicNameValuePair("AndroidId", DeviceUtil
                .getAndroidId(AppUtil.getAppContext()));
        params.add(param);
    }

    /**
     * Joins eleven values with tabs and no trailing tab; accid is read only when the manager is
     * online and a current login exists.
     */
    public static String buildClientInfo() {
        accountManager = AccountManager.getInstance(AppUtil.getAppContext());
        loginInfo = accountManager.getCurrentLoginInfo(AppUtil.getAppContext());
        accid = null;
        if (accountManager.isOnLine() && loginInfo != null) {
            accid = loginInfo.getAccid();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(BaseApplication.configUserDfInput);
        builder.append("\t");
        builder.append(BaseApplication.appVersion);
        builder.append("\t");
        builder.append(EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null));
        builder.append("\t");
        builder.append(AppConfig.appTypeId);
        builder.append("\t");
        builder.append(DeviceUtil
                .getVersionName(AppUtil.getAppContext()));
        builder.append("\t");
        builder.append("Android " + DeviceUtil.getSystemVersion());
        builder.append("\t");
        // When accid is null, StringBuilder appends the text "null".
        builder.append(accid);
        builder.append("\t");
        builder.append(BaseApplication.configDfInput);
        builder.append("\t");
        // The stored online time is written as a decimal integer, 0 when never saved.
        builder.append(String.valueOf(EastNewsPrefs.getInt(AppUtil.getAppContext(), "post_online_time", 0)));
        builder.append("\t");
        builder.append(AppConfig.softChannel);
        builder.append("\t");
        builder.append(DeviceUtil
                .getAndroidId(AppUtil.getAppContext()));

        return builder.toString();
    }

    /**
     * Builds a JSON map of account, device and bonus values, encodes it as UTF-8 Base64 and
     * appends it to url.
     */
    @SuppressLint("NewApi")
    public static String buildEncodedParams(String url) {
        String account = null;
        String password = null;
        String login = "0";
        int usertype = 1;
        accountManager = AccountManager.getInstance(AppUtil.getAppContext());
        loginInfo = accountManager.getCurrentLoginInfo(AppUtil.getAppContext());
        int share_count = EastNewsPrefs
                .getInt(AppUtil.getAppContext(), "share_count", 0);
        double bonus = 0;
        double yesterdaybonus = 0;
        accid = null;
        // Offline leaves accid, account and password null with usertype 1 and login "0"; online
        // copies them from the current login and sets login to "1".
        if (accountManager.isOnLine()) {
            accid = loginInfo.getAccid();
            account = loginInfo.getAccount();
            password = loginInfo.getPassword();
            bonus = loginInfo.getBonus();
            yesterdaybonus = loginInfo.getYesterdaybonus();
            usertype = loginInfo.getPlatform();
            login = "1";
        }
        String softVer = DeviceUtil
                .getVersionName(AppUtil.getAppContext());
        // Dots are stripped from the version name, e.g. "1.2.3" becomes "123"; an empty or null
        // version gives "".
        String appVersion = !TextUtils.isEmpty(softVer) ? softVer.replace(".", "") : "";
        System.out.println("accid=" + accid);
        Map<String, String> mMap = new HashMap<String, String>();
        mMap.put("accid", accid);
        mMap.put("accountname", account);
        mMap.put("password", DeviceUtil
                .md5Hex(password));
        mMap.put("usertype", usertype + "");
        mMap.put("login", login);
        mMap.put("key", InstanceHolder.getInstance().getCloudKey());
        mMap.put("Uid", AppUtil
                .getImei(AppUtil.getAppContext()));
        mMap.put("AndroidId", DeviceUtil
                .getAndroidId(AppUtil.getAppContext()));
        mMap.put("Appqid", EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null));
        mMap.put("Softname", AppConfig.softName);
        mMap.put("SoftID", AppConfig.softId);
        mMap.put("SoftVer", softVer);
        mMap.put("os", "Android");
        mMap.put("os_version", DeviceUtil.getSystemVersion());
        mMap.put("Device", URLEncoder.encode(DeviceUtil
                .getDeviceModel()));
        mMap.put("client", "androidapp");
        mMap.put("TODAYINTEGRAL", String.valueOf(share_count));
        // Stored bonuses are divided by 100, e.g. 250 is sent as "2.5".
        mMap.put("allBonus", String.valueOf((double) bonus / 100));
        mMap.put("yesterdayBonus", String.valueOf((double) yesterdaybonus / 100));
        mMap.put("app_version", appVersion);
        JSONObject jsonObject = new JSONObject(mMap);
        String encoded = null;

        try {
            // NO_WRAP keeps the Base64 text on one line so it can sit inside a URL.
            encoded = Base64.encodeToString(jsonObject.toString().getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // Appended with no separator, so the given url must already end where the blob belongs; a
        // null encoded value would append the text "null".
        url += encoded;

        return url;
    }

    /**
     * Appends seven pairs to the caller's list; ttaccid is the current accid when online and null
     * otherwise.
     */
    public static void addAccountParams(ArrayList<NameValuePair> params) {
        accountManager = AccountManager.getInstance(AppUtil.getAppContext());
        loginInfo = accountManager.getCurrentLoginInfo(AppUtil.getAppContext());

        accid = null;
        if (accountManager.isOnLine()) {
            accid = loginInfo.getAccid();
        }
        NameValuePair param;
        param = new BasicNameValuePair("ime", BaseApplication.appVersion);
        params.add(param);
        param = new BasicNameValuePair("appqid", EastNewsPrefs
                .getString(AppUtil.getAppContext(), "app_qid", null));
        params.add(param);
        param = new BasicNameValuePair("apptypeid", AppConfig.appTypeId);
        params.add(param);
        param = new BasicNameValuePair("ver", DeviceUtil.getVersionName(AppUtil
                .getAppContext()));
        params.add(param);
        param = new BasicNameValuePair("os", "Android " + DeviceUtil.getSystemVersion());
        params.add(param);
        param = new BasicNameValuePair("ttaccid", accid);
        params.add(param);
        param = new BasicNameValuePair("AndroidId", DeviceUtil
                .getAndroidId(AppUtil.getAppContext()));
        params.add(param);
    }
}
