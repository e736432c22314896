/*
 * Fetches two remote config documents one after the other on the worker thread and copies selected
 * JSON fields into EastNewsPrefs. The first document supplies integer settings, such as the value
 * stored as post_online_time and several toggle and splash-ad values. The second supplies boolean
 * switches stored as invite_friends, reg_present and the_account_bind. Each key is optional, so a
 * missing key leaves the stored value untouched. Nothing is returned; readers pick the values up
 * from preferences later.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;

import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import org.json.JSONObject;

class ConfigFetchTask implements Runnable {

    final StartupTasks owner;

    ConfigFetchTask(StartupTasks owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpHelper.Response resp = HttpHelper.get(MainUrls.useTimeUrl);
        // A null response or empty body skips this block, but the second request still runs.
        if (resp != null) {
            String content = resp.readText();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("intervtime")) {
                        // getInt also accepts a numeric string such as "30"; a non-numeric value
                        // throws.
                        int intervTime = jsonObject.getInt("intervtime");
                        EastNewsPrefs.saveInt(AppUtil.getAppContext(), "post_online_time", intervTime);
                    }
                    if (jsonObject.has("jiguang")) {
                        int jgstatus = jsonObject.getInt("jiguang");
                        EastNewsPrefs.saveInt(AppUtil.getAppContext(), "jiguang_taggle", jgstatus);
                    }
                    if (jsonObject.has("getui")) {
                        int getuistatus = jsonObject.getInt("getui");
                        EastNewsPrefs.saveInt(AppUtil.getAppContext(), "getui_taggle", getuistatus);
                    }
                    if (jsonObject.has("xinge")) {
                        int xgstatus = jsonObject.getInt("xinge");
                        EastNewsPrefs.saveInt(AppUtil.getAppContext(), "xg_taggle", xgstatus);
                    }
                    if (jsonObject.has("splash_baiduAd")) {
                        int baidu = jsonObject.getInt("splash_baiduAd");
                        EastNewsPrefs.saveInt(AppUtil.getAppContext(), "splash_baidu_ad", baidu);
                    }
                    if (jsonObject.has("splash_gdt")) {
                        int gdt = jsonObject.getInt("splash_gdt");
                        EastNewsPrefs.saveInt(AppUtil.getAppContext(), "splash_gdt", gdt);
                    }
                    if (jsonObject.has("ad_showtime")) {
                        int showtime = jsonObject.getInt("ad_showtime");
                        EastNewsPrefs.saveInt(AppUtil.getAppContext(), "splash_baiduad_showtime", showtime);
                    }
                } catch (Exception e) {
                    // Bad JSON or a wrongly typed value only prints a trace. Keys saved before the
                    // failure remain, and later keys in the same document are skipped.
                    e.printStackTrace();
                }

            }
        }


        // This is a separate request with its own try block, so a failure in the first document
        // never stops these switches from updating.
        HttpHelper.Response resp2 = HttpHelper.get(MainUrls.globalConfigUrl);
        if (resp2 != null) {
            String content = resp2.readText();
            if (!TextUtils.isEmpty(content)) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.has("invite_friend")) {
                        // getBoolean accepts true/false or the strings "true"/"false" in any case;
                        // any other value throws.
                        boolean inviteFriend = jsonObject.getBoolean("invite_friend");
                        EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "invite_friends", inviteFriend);
                    }
                    if (jsonObject.has("reg_present")) {
                        boolean regPresent = jsonObject.getBoolean("reg_present");
                        EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "reg_present", regPresent);
                    }
                    if (jsonObject.has("the_account_bind")) {
                        boolean bindaccount = jsonObject.getBoolean("the_account_bind");
                        EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "the_account_bind", bindaccount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
