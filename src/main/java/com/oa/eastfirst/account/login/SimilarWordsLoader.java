/*
 * Requests similar words for a query and hands the resulting strings to an AccountCallback.
 * requestSimilarWords posts reqwords plus one tab-separated param field built from app, device and
 * account data. SimilarWordsHandler then turns the reply's similarwords array into a list of
 * strings.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.VersionUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarWordsLoader {

    public void requestSimilarWords(Context ctx, String words, AccountCallback callback) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("reqwords", words));
        addParams(ctx, params);

        String url = MainUrls.similarWordsUrl;
        BaseRequest req = new BaseRequest(ctx, url, params);
        req.send(new SimilarWordsHandler(ctx, callback));
    }

    /**
     * Packs ten values into one tab-joined string in a fixed order, sent as the single "param"
     * value. A logged-out user contributes an empty ttloginid, while a missing app_qid is appended
     * as the text "null".
     */
    private void addParams(Context ctx, List<NameValuePair> params) {
        String softname = AppConfig.softName;
        String softtype = AppConfig.softType;
        String ime = AppUtil.getImei(ctx);
        String imei = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null);
        String ttyid = AppConfig.appTypeId;
        String ver = DeviceUtil.getVersionName(ctx);
        String os_type = "Android" + DeviceUtil.getSystemVersion();
        String AndroidId = DeviceUtil.getAndroidId(ctx);
        LoginInfo lginfo = AccountManager.getInstance(ctx).getCurrentLoginInfo(ctx);
        String ttloginid = "";
        if (lginfo != null) {
            ttloginid = lginfo.getAccid();
        }
        String appver = VersionUtil.getAppVersion(ctx);
        StringBuilder sb = new StringBuilder();
        sb.append(softname).append("\t")
                .append(softtype).append("\t")
                .append(ime).append("\t")
                .append(imei).append("\t")
                .append(ttyid).append("\t")
                .append(ver).append("\t")
                .append(os_type).append("\t")
                .append(ttloginid).append("\t")
                .append(appver).append("\t")
                .append(AndroidId);

        params.add(new BasicNameValuePair("param", sb.toString()));
    }

    class SimilarWordsHandler extends JsonParseCallback {

        public SimilarWordsHandler(Context ctx, AccountCallback callback) {
            super(ctx, callback);
        }

        @Override
        public void onObjectResponse(JSONObject result) throws JSONException {
            Log.e("tag", "result===>" + result);
            // similarwords must be present or JSONException is thrown. Each element is read as a
            // string in reply order, and an empty array yields an empty list.
            JSONArray similarwords = result.getJSONArray("similarwords");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < similarwords.length(); i++) {
                list.add(similarwords.getString(i));

            }
            sendSuccess(list);
        }

    }

}
