/*
 * Fetches and uploads a user's channel subscriptions. fetchSubscribe adds account parameters and
 * hands a SyncRequestTask to the shared executor, which posts them and reports back through the
 * HttpCallback. parseTitleInfos turns that response text into TitleInfo objects. uploadSubscribe
 * does the reverse: it turns each TitleInfo into a JSON object and joins them into one array
 * string, which a ChannelUploadTask sends as the info parameter. The buffer and map fields are
 * reused by every upload call and cleared before each use.
 */
package com.oa.eastfirst.util.helper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.RequestParams;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.http.HttpCallback;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 频道订阅数据的获取与上传 */
public class ChannelFetcher {
    private StringBuffer jsonBuffer = new StringBuffer();
    private Map<String, String> paramMap;

    /**
     * Taken from the application context when the object is built; uploadSubscribe reads the
     * online state and account id from it.
     */
    private AccountManager accountManager = AccountManager.getInstance(AppUtil.getAppContext());

    /** 获取频道，异步 */
    public void fetchSubscribe(Context context, HttpCallback httpCallback) {
        //获取账号通行证
        String accId = AccountManager.getInstance(context).getAccid();
        List<NameValuePair> params = new ArrayList<>();
        params.clear();
        // Adds the common request fields for this account id; the request itself runs later on the
        // executor's thread.
        RequestParams.addRequestParams(params, accId);

        ExecutorHolder.getInstance().execute(
                new SyncRequestTask(this, params, httpCallback, accId)
        );
    }

    /**解析订阅的频道信息*/
    public ArrayList<TitleInfo> parseTitleInfos(String result) throws JSONException {
        ArrayList<TitleInfo> titleInfos = new ArrayList<>();
        // Empty or null text gives an empty list rather than an exception; malformed JSON still
        // throws JSONException.
        if(TextUtils.isEmpty(result)) return titleInfos;

        JSONObject jsonObject = new JSONObject(result);
        if(jsonObject.has("info")){
            // The info value is read as a string and parsed again, so a string carrying array text
            // is accepted as well as an array.
            String infoData = jsonObject.getString("info");
            if(TextUtils.isEmpty(infoData)) return titleInfos;
            JSONArray infoObject = new JSONArray(infoData);
            for (int i = 0; i<infoObject.length(); i++){
                // Each element must be a JSON object, otherwise the cast throws
                // ClassCastException.
                JSONObject obj = (JSONObject) infoObject.get(i);
                TitleInfo info = new TitleInfo();
                if(obj.has("type")){
                    info.setType(obj.getString("type"));
                }
                if(obj.has("name")){
                    info.setName(obj.getString("name"));
                }
                if(obj.has("url")){
                    info.setUrl(obj.getString("url"));
                }
                if(obj.has("maintype")){
                    info.setMaintype(obj.getString("maintype"));
                }

                if(obj.has("showbadge")){
                    info.setShowbadge(obj.getBoolean("showbadge"));
                }

                // An entry is kept only if it has columntype and a non-empty type; for example
                // {"type":"a","columntype":1} yields one TitleInfo, while {"type":"b"} alone is
                // dropped.
                if(obj.has("columntype")){
                    info.setColumntype(obj.getInt("columntype"));
                    if(!TextUtils.isEmpty(info.getType()))
                        titleInfos.add(info);
                }

            }

            return titleInfos;
        }

        return titleInfos;
    }

    /** 上传频道选中状态*/
    public void uploadSubscribe(List<TitleInfo> subscribeList) {
        List<NameValuePair> params = new ArrayList<>();
        // Nothing is uploaded unless the account is online.
        if(accountManager == null || !accountManager.isOnLine()) return;

        //获取账号通行证
        String accId = accountManager.getAccid();
        params.clear();
        RequestParams.addRequestParams(params, accId);
        //遍历数组，生成json
        List<String> jsonList = new ArrayList<String>();
        jsonBuffer.delete(0, jsonBuffer.length());
        // An empty or null list returns here without sending a request.
        if(subscribeList == null || subscribeList.size() == 0) return;
        for (int i = 0; i < subscribeList.size(); i++){
            if(paramMap == null) paramMap = new HashMap<>();
            TitleInfo channelInfo = subscribeList.get(i);
            paramMap.clear();
            paramMap.put("type", channelInfo.getType());
            paramMap.put("name", channelInfo.getName());
            paramMap.put("url", channelInfo.getUrl());
            paramMap.put("maintype", channelInfo.getMaintype());
            // Gson serializes the map's values as strings, so columntype and showbadge go out as
            // text such as "1" and "true"; key order follows the HashMap.
            paramMap.put("columntype", String.valueOf(channelInfo.getColumntype()));
            paramMap.put("showbadge", String.valueOf(channelInfo.isShowbadge()));
            String json = new com.google.gson.Gson().toJson(paramMap);
            jsonList.add(json);
            jsonBuffer.append(subscribeList.get(i).getName());
        }
        // Emptied again before the array text is assembled, so only the joined JSON ends up in the
        // buffer.
        jsonBuffer.delete(0, jsonBuffer.length());
        for (int i = 0; i<jsonList.size(); i++){
            // Joins the objects into one array: a single item becomes [a], three items become
            // [a,b,c].
            if(i == 0 && jsonList.size() == 1){
                jsonBuffer.append("[" + jsonList.get(i) + "]");
            }else if(i== 0){
                jsonBuffer.append("[" + jsonList.get(i) + ",");
            }else if(i == (jsonList.size() - 1)){
                jsonBuffer.append(jsonList.get(i) + "]");
            }else{
                jsonBuffer.append(jsonList.get(i) + ",");
            }
        }
        String up = jsonBuffer.toString();
        Log.e("syncdebug", "accid=" + accId + "up=" + up);
        params.add(new BasicNameValuePair("info", up));
        ExecutorHolder.getInstance().execute(
                new ChannelUploadTask(this, params)
        );
    }
}
