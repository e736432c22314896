/*
 * Requests a news list for one category from a caller-supplied URL and turns each entry of the
 * response's "data" array into a TopNewsInfo. Missing numeric fields default to 0 and missing text
 * fields to "未知" or "". Unless an entry's ispicnews is -1, it is dropped when it lacks a type or
 * has no lbimg or miniimg images. The remaining items go to the callback through sendSuccess in
 * response order.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载新闻列表
 */
public class RankListLoader extends AccountRequestBase {

    /**
     * 加载新闻列表
     */
    public void loadNews(Context context, String category, String url,
                         AccountCallback accountCallback) {
        // The category is sent as "type"; the common parameters come from addCommonParams in
        // AccountRequestBase.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", category));
        addCommonParams(context, params);
        BaseRequest baseRequest = new BaseRequest(context, url, params);
        baseRequest.send(new NewsListResponseHandler(context, accountCallback));
    }

    /**
     * 处理新闻列表返回结果
     */
    class NewsListResponseHandler extends JsonParseCallback {

        public NewsListResponseHandler(Context context,
                                       AccountCallback accountCallback) {
            super(context, accountCallback);
        }

        @Override
        public void onObjectResponse(JSONObject result) throws JSONException {
            Log.e("tag", "result===>" + result);
            // A response without a "data" array throws JSONException, so sendSuccess is not
            // reached.
            JSONArray data = result.getJSONArray("data");
            List<TopNewsInfo> newsItems = new ArrayList<TopNewsInfo>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                // These flags stay 0 unless the matching key is present; getInt throws if a
                // present value cannot be read as an int.
                int isJian = 0;
                int isVideo = 0;
                int isNxw = 0;
                int hotNews = 0;
                // ispicnews is the one value that changes filtering: -1 exempts the entry from the
                // image and type checks below.
                int isPureImgNews = 0;
                int imgSize = 0;
                String rowkey = "";
                String topic = "未知";
                String source = "未知";
                String date = "未知";
                String targetUrl = "";
                String type = "";
                if (object.has("hotnews")) {
                    hotNews = object.getInt("hotnews");
                }
                if (object.has("isnxw")) {
                    isNxw = object.getInt("isnxw");
                }
                if (object.has("isJian")) {
                    isJian = object.getInt("isJian");
                }
                if (object.has("isvideo")) {
                    isVideo = object.getInt("isvideo");
                }
                if (object.has("topic")) {
                    topic = object.getString("topic");
                }
                if (object.has("rowkey")) {
                    rowkey = object.getString("rowkey");
                }
                if (object.has("miniimg_size")) {
                    imgSize = object.getInt("miniimg_size");
                }
                if (object.has("source")) {
                    source = object.getString("source");
                }
                if (object.has("date")) {
                    date = object.getString("date");
                }
                if (object.has("type")) {
                    type = object.getString("type");
                }
                if (object.has("url")) {
                    targetUrl = object.getString("url");
                }
                if (object.has("ispicnews")) {
                    isPureImgNews = object.getInt("ispicnews");
                }
                // miniImages and topImages stay null when their key is absent. That makes the
                // entry fail the check below unless ispicnews is -1.
                List<Image> miniImages = null;
                if (object.has("miniimg")) {
                    miniImages = new ArrayList<Image>();
                    JSONArray miniImgArr = object.getJSONArray("miniimg");
                    for (int j = 0; j < miniImgArr.length(); j++) {
                        JSONObject imgObj = miniImgArr.getJSONObject(j);
                        int imgWidth = 0;
                        int imgHeight = 0;
                        String src = "";
                        if (imgObj.has("src")) {
                            src = imgObj.getString("src");
                        }
                        if (imgObj.has("imgwidth")) {
                            imgWidth = imgObj.getInt("imgwidth");
                        }
                        if (imgObj.has("imgheight")) {
                            imgHeight = imgObj.getInt("imgheight");
                        }
                        Image img = new Image(imgWidth, imgHeight, src);
                        miniImages.add(img);
                    }
                }
                List<Image> topImages = null;
                if (object.has("lbimg")) {
                    topImages = new ArrayList<Image>();
                    JSONArray topImgArr = object.getJSONArray("lbimg");
                    for (int j = 0; j < topImgArr.length(); j++) {
                        JSONObject imgObj = topImgArr.getJSONObject(j);
                        int imgWidth = 0;
                        int imgHeight = 0;
                        String src = "";
                        if (imgObj.has("src")) {
                            src = imgObj.getString("src");
                        }
                        if (imgObj.has("imgwidth")) {
                            imgWidth = imgObj.getInt("imgwidth");
                        }
                        if (imgObj.has("imgheight")) {
                            imgHeight = imgObj.getInt("imgheight");
                        }
                        Image img = new Image(imgWidth, imgHeight, src);
                        topImages.add(img);
                    }
                }
                // 除 ispicnews 为 -1 的条目外，缺少类型或图片的数据视为错误并跳过
                if (isPureImgNews != -1) {
                    // Example: ispicnews 0 with type "x", one lbimg and no "miniimg" key is
                    // skipped; the same entry with ispicnews -1 is kept with a null miniImages
                    // list.
                    if (TextUtils.isEmpty(type) || topImages == null
                            || topImages.size() <= 0 || miniImages == null
                            || miniImages.size() <= 0) {
                        Log.e("tag", "数据错误==========>");
                        continue;
                    }
                }

                // isPureImgNews fills the same constructor slot that FavoriteLoader fills with
                // bigpic; rowkey, imgSize and the four flags come from this entry.
                TopNewsInfo item = new TopNewsInfo(date, isPureImgNews,
                        topImages, miniImages, imgSize, rowkey, source, "",
                        topic, type, targetUrl, hotNews, isNxw, isJian,
                        isVideo, "-1");
                newsItems.add(item);
            }
            // Sends the surviving items, which may be an empty list when every entry was skipped
            // or "data" was empty.
            sendSuccess(newsItems);
        }

    }
}
