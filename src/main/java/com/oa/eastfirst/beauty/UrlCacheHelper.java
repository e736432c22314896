/*
 * Keeps two comma-separated URL lists in preferences, one for praised items and one for trampled
 * items, under the keys ZAN and CAI, and reports votes to the server. The class holds no fields,
 * so every instance reads and writes the same preference entries. A report builds a tab-separated
 * description of the client and hands a BeautyCacheTask carrying rowkey and param to
 * ExecutorHolder's executor.
 */
package com.oa.eastfirst.beauty;

import android.text.TextUtils;

import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UrlCacheHelper {
    public static final String ZAN = "zan_url_cache";
    public static final String CAI = "cai_url_cache";

    /**
     * The first URL is stored bare, and later ones are appended after a comma unless they are
     * already contained. For example, empty plus "a" gives "a", adding "b" gives "a,b", and adding
     * "a" again leaves "a,b" unchanged.
     */
    public void addUrl(String url, String key) {
        String ids = EastNewsPrefs.getString(AppUtil.getAppContext(), key, "");
        if (TextUtils.isEmpty(ids)) {
            EastNewsPrefs.saveString(AppUtil.getAppContext(), key, url);
        }else if (!ids.contains(url)) {
            String result = ids + "," + url;
            EastNewsPrefs.saveString(AppUtil.getAppContext(), key, result);
        }
    }

    /**
     * 在缓存中查找是否已存在该url，用来判断是否点过赞或踩
     */
    public boolean containsUrl(String url, String key) {
        // A URL counts as present when it appears anywhere in the stored string, including inside
        // a longer URL. An empty list always gives false.
        String ids = EastNewsPrefs.getString(AppUtil.getAppContext(), key, "");
        return (!TextUtils.isEmpty(ids)) && ids.contains(url);
    }

    public void reportAction(final String url, final String rowkey) {
        String productId = AppConfig.product;
        String channelCode = AppConfig.appTypeId;
        String scopeKey = BaseApplication.appVersion;
        String qid = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", "");
        String appType = AppConfig.appTypeId;
        String appVersion = DeviceUtil.getVersionName(AppUtil.getAppContext());
        String os = "Android " + DeviceUtil.getSystemVersion();
        String deviceId = DeviceUtil.getAndroidId(AppUtil.getAppContext());
        // Field order: product, app type id, app version from BaseApplication, the stored qid, app
        // type id again, version name, "Android " plus the system version, account id, version
        // code and Android id, all joined by tabs.
        final String param = productId + "\t" + channelCode + "\t" + scopeKey + "\t" + qid + "\t" + appType + "\t"
                + appVersion + "\t" + os + "\t"
                + AccountManager.getInstance(AppUtil.getAppContext()).getAccid() + "\t"
                + AppConfig.appVersionCode + "\t" + deviceId;
        final ArrayList<NameValuePair> list = new ArrayList<>();
        NameValuePair nameValuePair1 = new BasicNameValuePair("rowkey", rowkey);
        NameValuePair nameValuePair2 = new BasicNameValuePair("param", param);
        list.add(nameValuePair1);
        list.add(nameValuePair2);
        ExecutorHolder.getInstance().execute(new BeautyCacheTask(this, url, list));
    }
}
