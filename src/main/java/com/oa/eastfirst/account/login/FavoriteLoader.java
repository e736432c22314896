/*
 * Downloads the current account's favorites from the server in two requests, one whose "type"
 * parameter is null and one whose "type" is "meinv", and merges them. load resets the shared
 * entity and both flags, builds each request from the logged-in account id plus the common
 * parameters, and sends each with its own handler tagged mode 0 or 1. Each handler turns its JSON
 * array into a de-duplicated list of FavoritesItem, stores it in the entity slot for its mode and
 * sets its flag. The handler that finds both flags set saves the combined list through
 * FavoritesDao and passes it to sendSuccess.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.domain.FavoriteEntity;
import com.oa.eastfirst.domain.FavoritesItem;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步用户收藏新闻列表
 */
public class FavoriteLoader extends AccountRequestBase {

    /**
     * Replaced by each load call. The handlers write the two lists into it, and the merge step
     * reads them back from it.
     */
    public FavoriteEntity entity;
    /**
     * Set true by the news handler and cleared on every load call, so a call merges and reports
     * only once both of its responses have arrived.
     */
    private boolean newsLoaded = false;
    /**
     * Set true only by the mode 1 handler and cleared by load, so it plays the same role as
     * newsLoaded for the other list.
     */
    private boolean beautyLoaded = false;

    /**
     * 同步清单列表（新闻与美女两类收藏）
     */
    public void load(Context context, AccountCallback accountCallback) {
        // Clearing the flags here matters. Otherwise a second call would merge as soon as its
        // first response arrived, pairing that response with the list left over from the previous
        // call.
        entity = new FavoriteEntity();
        newsLoaded = false;
        beautyLoaded = false;
        // The handler's mode argument (0 here, 1 below), not the request, decides which list a
        // response fills. The news request passes null as mode, so its "type" parameter carries a
        // null value.
        BaseRequest baseRequestNews = buildFavoriteRequest(context, null, accountCallback);
        baseRequestNews.send(new FavoriteResponseHandler(context, "", 0, accountCallback));
        BaseRequest baseRequestBeautiful = buildFavoriteRequest(context, "meinv", accountCallback);
        baseRequestBeautiful.send(new FavoriteResponseHandler(context, "", 1, accountCallback));
    }

    /**
     * 构造收藏列表请求
     */
    private BaseRequest buildFavoriteRequest(Context context, String mode, AccountCallback accountCallback) {
        // "column" is sent with a null value on both requests.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("column", null));
        AccountManager accountManager = AccountManager.getInstance(context);
        // Assumes someone is logged in, because getAccid is called directly on the returned
        // LoginInfo.
        LoginInfo accountInfo = accountManager.getCurrentLoginInfo(context);
        String ttaccid = accountInfo.getAccid();
        params.add(new BasicNameValuePair("ttaccid", ttaccid));
        params.add(new BasicNameValuePair("type", mode));
        addCommonParams(context, params);
        // Both lists are fetched from the same URL and differ only in the "type" parameter.
        String url = MainUrls.collectionIncreaseUrl;
        BaseRequest baseRequest = new BaseRequest(context, url, params);
        return baseRequest;
    }

    /**
     * 处理收藏列表返回结果；mode 为 1 表示美女收藏，否则为新闻收藏
     */
    class FavoriteResponseHandler extends JsonParseCallback {

        /**
         * load always passes an empty string here. After parsing, this field, not any entry's
         * column, decides isBackup.
         */
        String category = "";
        /**
         * 1 routes the parsed list to the beauty slot; any other value routes it to the news slot.
         */
        int mode = 0;

        public FavoriteResponseHandler(Context context, String category,
                                       int mode, AccountCallback accountCallback) {
            super(context, accountCallback);
            this.category = category;
            this.mode = mode;
        }

        /**
         * An object response yields nothing and never sets a flag, so that request's list stays
         * unset and no merge happens.
         */
        @Override
        public void onObjectResponse(JSONObject result) {
        }

        @Override
        public void onArrayResponse(JSONArray result) throws JSONException {
            Log.e("tag", "arrayresult===>" + result);
            // Collects one response's items, skipping any item that contains() reports as already
            // present.
            List<FavoritesItem> favoritesItems = new ArrayList<FavoritesItem>();
            Log.e("tag", "size==>" + result.length());
            for (int i = 0; i < result.length(); i++) {
                JSONObject object = result.getJSONObject(i);
                int bigPic = 0;
                // A field missing from an entry keeps its default: "未知" for topic, source and
                // date, an empty string for url, type and column.
                String topic = "未知";
                String source = "未知";
                String date = "未知";
                String targetUrl = "";
                String type = "";
                // This local shadows the handler's category field inside the loop. It carries each
                // entry's "column" value into buildFavoritesItem.
                String category = "";
                if (object.has("column")) {
                    category = object.getString("column");
                }
                if (object.has("topic")) {
                    topic = object.getString("topic");
                }
                if (object.has("bigpic")) {
                    bigPic = object.getInt("bigpic");
                }
                if (object.has("source")) {
                    source = object.getString("source");
                }
                if (object.has("pagedate")) {
                    date = object.getString("pagedate");
                }
                if (object.has("url")) {
                    targetUrl = object.getString("url");
                }
                if (object.has("type")) {
                    type = object.getString("type");
                }
                // Stays null when "miniimg" is absent but becomes an empty list when the array is
                // empty; an image missing a key gets width 0, height 0 or src "".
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
                // Parsed the same way as miniimg, but from the "lbimg" key.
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
                // bigpic goes into the second argument, the slot RankListLoader fills with
                // ispicnews. The ranking fields get 0 or "", and the last argument is "-1",
                // matching RankListLoader.
                TopNewsInfo item = new TopNewsInfo(date, bigPic, topImages,
                        miniImages, 0, "", source, "", topic, type,
                        targetUrl, 0, 0, 0, 0, "-1");

                FavoritesItem favoritesItem = FavoritesDao.getInstance(context).buildFavoritesItem(category, item);
                if (!favoritesItems.contains(favoritesItem)) {
                    favoritesItems.add(favoritesItem);
                }
            }
            // This reads the handler's field, which load sets to "", so isBackup is false for both
            // requests.
            boolean isBackup = TextUtils.isEmpty(category) ? false : true;
            if (mode == 1) {
                beautyLoaded = true;
                entity.setBeautyFavoriteList(favoritesItems);
            } else {
                newsLoaded = true;
                entity.setNewsFavoriteList(favoritesItems);
            }
            // 两类收藏都返回后才合并保存并回调
            if (beautyLoaded && newsLoaded) {
                // Beauty items come first, then news items. Duplicates were only removed within
                // each list, so an item present in both lists appears twice.
                List<FavoritesItem> lists = new ArrayList<FavoritesItem>();
                lists.addAll(entity.getBeautyFavoriteList());
                lists.addAll(entity.getNewsFavoriteList());
                FavoritesDao.getInstance(context).saveFavorites(lists, isBackup);
                sendSuccess(lists);
            }
        }
    }
}
