/*
 * Fetches one page of a news channel from the pjson endpoint and turns the JSON reply into domain
 * objects for an AccountCallback. The constructor builds the request URL into requestUrl. load()
 * wraps that URL in a CallbackRequest whose callback is a NewsListHandler. The handler is an inner
 * class: it reads the loader's channel type and appends parsed entries to the loader's own lists.
 * The channel type decides the output: "meinv" yields BeautyInfo objects, "appWidget" yields
 * TopNewsInfo objects, and any other type yields a NewsSearchInfo wrapping NewsData items. The
 * lists are never cleared, so reusing one loader for another request adds to earlier results.
 */
package com.oa.eastfirst.account.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.account.request.CallbackRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.InstanceHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelNewsLoader {
    /**
     * Filled by buildUrl and read by createLoader, so it stays empty until buildUrl has run.
     */
    String requestUrl = "";
    int page = 1;
    Context context3;
    AccountCallback callback3;
    String type;
    /**
     * Result lists written by NewsListHandler. Only the list matching the channel type is sent,
     * but parseNews fills both newsList and topNewsList in the same pass.
     */
    List<NewsSearchInfo.NewsData> newsList = new ArrayList<NewsSearchInfo.NewsData>();
    List<TopNewsInfo> topNewsList = new ArrayList<TopNewsInfo>();
    List<BeautyInfo> beautyList = new ArrayList<>();

    /**
     * Assigns context3 before calling buildUrl because the URL includes
     * DeviceUtil.getVersionName(context3). The tag is always empty and num is 0 here. For page 1
     * that gives an empty endkey; for later pages it gives an empty startkey with num=0. The label
     * argument is not used.
     */
    public ChannelNewsLoader(Context context, String type, int page, String label, AccountCallback callback) {
        this.context3 = context;
        this.callback3 = callback;
        this.type = type;
        this.page = page;
        // The "appWidget" type requests the "toutiao" channel, while the type field keeps
        // "appWidget" so the handler later picks the TopNewsInfo output.
        if ("appWidget".equals(type)) {
            buildUrl("refresh", "toutiao", "", page, 0);
        } else {
            buildUrl("refresh", this.type, "", page, 0);
        }
    }

    /**
     * Builds a new request from the current requestUrl on each call and starts it; results reach
     * callback3 through NewsListHandler.
     */
    public void load() {
        CallbackRequest loader = ChannelNewsLoader.this.createLoader(context3, callback3);
        loader.execute();
    }

    public CallbackRequest createLoader(Context ctx, AccountCallback callback) {
        CallbackRequest request = new CallbackRequest(ctx, requestUrl);
        request.setCallback(new NewsListHandler(ctx, callback));
        return request;
    }

    /**
     * Page 1 goes to pjsonUrl plus the refresh argument, with endkey=tag and picnewsnum=1. Any
     * other page goes to pjsonUrl plus "next", with startkey=tag and num, and the refresh argument
     * is ignored. For example, page 2 with type "toutiao" gives a URL starting with pjsonUrl +
     * "next?type=toutiao&startkey=". Both branches then append the cloud key, app and device
     * versions, the app type fields, the encoded param and the page.
     */
    public void buildUrl(String refresh, String type, String tag, int page, int num) {
        if (page == 1) {
            requestUrl = MainUrls.pjsonUrl + refresh + "?type=" + type + "&endkey=" + tag +                    "&picnewsnum=" + 1 + "&key=" + InstanceHolder.getInstance().getCloudKey()                    + "&ime=" + BaseApplication.appVersion + "&ver=" + DeviceUtil.getVersionName(context3)                    + "&apptypeid=" + AppConfig.appTypeId + "&appver=" + AppConfig.appVer                    + "&param=" + buildEncodedParam() + "&page=" + page;
        } else {
            requestUrl = MainUrls.pjsonUrl + "next" + "?type=" + type + "&startkey=" + tag + "&num=" + num + "&key=" + InstanceHolder.getInstance().getCloudKey() + "&ime=" + BaseApplication.appVersion + "&ver=" + DeviceUtil.getVersionName(context3)                    + "&apptypeid=" + AppConfig.appTypeId + "&appver=" + AppConfig.appVer                    + "&param=" + buildEncodedParam() + "&page=" + page;
        }

    }

    /**
     * Joins with tabs the soft type, the soft name, the stored app_qid, "Android " plus the system
     * version, and the account id. It then Base64-encodes the UTF-8 bytes with NO_WRAP, so the
     * value carries no line breaks into the URL.
     */
    @SuppressLint("NewApi")
    private String buildEncodedParam() {
        String base64Str = null;
        AccountManager accountManager = null;
        if (null == accountManager) {
            accountManager = AccountManager.getInstance(AppUtil.getAppContext());
        }

        String accid = null;
        // When the account is offline accid stays null, and string concatenation writes the text
        // "null" in its place; a missing app_qid is written the same way.
        if (accountManager.isOnLine()) {
            accid = accountManager.getAccid();
        }
        String param = AppConfig.softType + "\t" + AppConfig.softName + "\t"
                + EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null)
                + "\tAndroid " + DeviceUtil.getSystemVersion()
                + "\t" + accid;

        // If the UTF-8 conversion throws, base64Str stays null and the method returns null.
        try {
            base64Str = Base64.encodeToString(param.getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return base64Str;
    }

    /**
     * Parses the pjson reply for the enclosing loader. As a non-static inner class it reads the
     * loader's type and writes into the loader's lists, keeping no state of its own.
     */
    class NewsListHandler extends JsonParseCallback {


        public NewsListHandler(Context context, AccountCallback callback) {
            super(context, callback);
        }


        @Override
        public void onObjectResponse(JSONObject response) {
            // Beauty channel replies go through their own parser and are sent as the raw
            // beautyList.
            if ("meinv".equals(type)) {
                parseBeauties(response);
                sendSuccess(beautyList);
                return;
            }
            parseNews(response);
            // Widget requests get the TopNewsInfo list. All other channels get a NewsSearchInfo
            // with empty key strings, a null split-word list and the NewsData list.
            if ("appWidget".equals(type)) {
                sendSuccess(topNewsList);
            } else {
                sendSuccess(new NewsSearchInfo("", "", "", null, newsList));
            }
        }

        /**
         * Walks data[] and builds one BeautyInfo per entry. Each field has a default used when its
         * key is absent: 0, "", "-1" for recommendtype, or "未知" for topic, source and date. Any
         * JSON error, such as a key holding the wrong kind of value, stops the loop, keeps the
         * entries already added and calls sendError.
         */
        private void parseBeauties(JSONObject result) {
            Log.e("tag", "res==>" + result);
            try {

                if (result.has("stat")) {
                    result.getString("stat");
                }

                // A reply without "data" adds nothing, so the list sent is whatever it already
                // held.
                if (result.has("data")) {
                    JSONArray datas = result.getJSONArray("data");
                    for (int k = 0; k < datas.length(); k++) {
                        int isadv = 0;
                        int adv_id = 0;
                        int isJian = 0;
                        String topic = "未知";
                        int tramplecnt = 0;
                        int praisecnt = 0;
                        String type = "";
                        String url = "";
                        String urlfrom = "";
                        String subtype = "";
                        int urlpv = 0;
                        int isnxw = 0;
                        int hotnews = 0;
                        List<Image> lblist = null;
                        String source = "未知";
                        int isvideo = 0;
                        int isrecom = 0;
                        int picnews = 0;
                        List<Image> sllist = null;
                        String rowkey = "";
                        int bigpic = 0;
                        String date = "未知";
                        int picnums = 0;
                        String recommendtype = "-1";
                        int miniimg_size = 0;

                        // The local type declared in this loop shadows the loader's type field, so
                        // references to type below mean the entry's own value.
                        JSONObject result_type = datas.getJSONObject(k);
                        if (result_type.has("adv_id")) {
                            adv_id = result_type.getInt("adv_id");
                        }
                        if (result_type.has("bigpic")) {
                            bigpic = result_type.getInt("bigpic");
                        }
                        if (result_type.has("date")) {
                            date = result_type.getString("date");
                        }
                        if (result_type.has("hotnews")) {
                            hotnews = result_type.getInt("hotnews");
                        }
                        if (result_type.has("isJian")) {
                            isJian = result_type.getInt("isJian");
                        }
                        if (result_type.has("isadv")) {
                            isadv = result_type.getInt("isadv");
                        }
                        if (result_type.has("isnxw")) {
                            isnxw = result_type.getInt("isnxw");
                        }
                        if (result_type.has("ispicnews")) {
                            picnews = result_type.getInt("ispicnews");
                        }
                        if (result_type.has("isrecom")) {
                            isrecom = result_type.getInt("isrecom");
                        }
                        if (result_type.has("isvideo")) {
                            isvideo = result_type.getInt("isvideo");
                        }
                        if (result_type.has("iswkd")) {
                            isvideo = result_type.getInt("iswkd");
                        }
                        if (result_type.has("miniimg_size")) {
                            miniimg_size = result_type.getInt("miniimg_size");
                        }
                        if (result_type.has("picnums")) {
                            picnums = result_type.getInt("picnums");
                        }
                        if (result_type.has("praisecnt")) {
                            praisecnt = result_type.getInt("praisecnt");
                        }
                        if (result_type.has("recommendtype")) {
                            recommendtype = result_type.getString("recommendtype");
                        }
                        if (result_type.has("rowkey")) {
                            rowkey = result_type.getString("rowkey");
                        }
                        if (result_type.has("source")) {
                            source = result_type.getString("source");
                        }
                        if (result_type.has("subtype")) {
                            subtype = result_type.getString("subtype");
                        }
                        if (result_type.has("topic")) {
                            topic = result_type.getString("topic");
                        }
                        if (result_type.has("tramplecnt")) {
                            tramplecnt = result_type.getInt("tramplecnt");
                        }

                        // The entry type is not taken from the reply. Any entry with a "type" key
                        // is labelled "meinv", and one without it keeps the empty default.
                        if (result_type.has("type")) {
                            type = "meinv";
                            if (TextUtils.isEmpty(type)) {
                                type = "unknow";
                            }

                        }
                        if (result_type.has("url")) {
                            url = result_type.getString("url");
                        }
                        if (result_type.has("urlfrom")) {
                            urlfrom = result_type.getString("urlfrom");
                        }
                        if (result_type.has("urlpv")) {
                            urlpv = result_type.getInt("urlpv");
                        }

                        // 取出所有缩略图
                        if (result_type.has("miniimg")) {
                            // A new list is made per entry. Images with a missing src or size get
                            // "" or 0 instead of being skipped.
                            sllist = new ArrayList<Image>();
                            JSONArray res_imgs = result_type.getJSONArray("miniimg");
                            for (int i = 0; i < res_imgs.length(); i++) {
                                JSONObject res_img = res_imgs.getJSONObject(i);

                                String src = "";
                                int imgwidth = 0;
                                int imgheight = 0;
                                if (res_img.has("src")) {
                                    src = res_img.getString("src");
                                }
                                if (res_img.has("imgwidth")) {
                                    imgwidth = res_img.getInt("imgwidth");
                                }
                                if (res_img.has("imgheight")) {
                                    imgheight = res_img.getInt("imgheight");
                                }
                                Image img = new Image(imgwidth, imgheight, src);
                                sllist.add(img);
                            }
                        }
                        // 取出所有轮播图
                        if (result_type.has("lbimg")) {
                            // Carousel images are read the same way as thumbnails, into a separate
                            // list.
                            lblist = new ArrayList<Image>();
                            JSONArray res_imgs = result_type.getJSONArray("lbimg");
                            for (int i = 0; i < res_imgs.length(); i++) {
                                JSONObject res_img = res_imgs.getJSONObject(i);

                                String src = "";
                                int imgwidth = 0;
                                int imgheight = 0;
                                if (res_img.has("src")) {
                                    src = res_img.getString("src");
                                }
                                if (res_img.has("imgwidth")) {
                                    imgwidth = res_img.getInt("imgwidth");
                                }
                                if (res_img.has("imgheight")) {
                                    imgheight = res_img.getInt("imgheight");
                                }
                                Image img = new Image(imgwidth, imgheight, src);
                                lblist.add(img);
                            }
                        }


                        // An entry is kept only if it has at least one carousel image and at least
                        // one thumbnail. Otherwise it is logged and dropped, so the result can be
                        // shorter than data[]. The 0 passed after isvideo is a fixed value, not
                        // read from the reply.
                        if (lblist != null && lblist.size() > 0 && sllist != null && sllist.size() > 0) {
                            BeautyInfo beauty = new BeautyInfo(adv_id, bigpic, date, hotnews, isJian, isadv, isnxw, picnews, isrecom, isvideo, 0, lblist, sllist, miniimg_size, picnums, praisecnt, recommendtype, rowkey, source, subtype, topic, tramplecnt, type, url, urlfrom, urlpv);
                            beautyList.add(beauty);

                        } else {
                            Log.e("tag", "数据错误==========>");
                        }
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                sendError();
            }
        }

        /**
         * Walks data[] like parseBeauties but reads fewer fields, all with empty or zero defaults.
         * Each usable entry is appended to both topNewsList and newsList, so the two stay the same
         * length and in the same order. A JSON error stops the loop, keeps what was added, calls
         * sendError and prints the raw reply.
         */
        public void parseNews(JSONObject result) {
            try {
                if (result.has("stat")) {
                    result.getString("stat");
                }
                if (result.has("data")) {
                    JSONArray datas = result.getJSONArray("data");
                    for (int k = 0; k < datas.length(); k++) {
                        String date = "";
                        String rowkey = "";
                        String type = "";
                        String url = "";
                        String topic = "";
                        String source = "";
                        int hotnews = 0;
                        int isnxw = 0;
                        int isJian = 0;
                        int isvideo = 0;
                        int picnews = 0;
                        List<Image> lblist = null;
                        List<Image> sllist = null;
                        int miniimg_size = 0;

                        JSONObject result_type = datas.getJSONObject(k);
                        if (result_type.has("hotnews")) {
                            hotnews = result_type.getInt("hotnews");
                        }
                        if (result_type.has("isnxw")) {
                            isnxw = result_type.getInt("isnxw");
                        }
                        if (result_type.has("isJian")) {
                            isJian = result_type.getInt("isJian");
                        }
                        if (result_type.has("isvideo")) {
                            isvideo = result_type.getInt("isvideo");
                        }
                        if (result_type.has("topic")) {
                            topic = result_type.getString("topic");
                        }
                        if (result_type.has("rowkey")) {
                            rowkey = result_type.getString("rowkey");
                        }
                        if (result_type.has("miniimg_size")) {
                            miniimg_size = result_type.getInt("miniimg_size");
                        }
                        if (result_type.has("source")) {
                            source = result_type.getString("source");
                        }
                        if (result_type.has("date")) {
                            date = result_type.getString("date");
                        }
                        // Unlike the beauty parser, the entry's own type is used; an empty value
                        // becomes "unknow".
                        if (result_type.has("type")) {
                            type = result_type.getString("type");
                            if (TextUtils.isEmpty(type)) {
                                type = "unknow";
                            }
                        }
                        if (result_type.has("url")) {
                            url = result_type.getString("url");
                        }
                        if (result_type.has("ispicnews")) {
                            picnews = result_type.getInt("ispicnews");
                        }
                        // 取出所有缩略图
                        if (result_type.has("miniimg")) {
                            sllist = new ArrayList<>();
                            JSONArray res_imgs = result_type.getJSONArray("miniimg");
                            for (int i = 0; i < res_imgs.length(); i++) {
                                JSONObject res_img = res_imgs.getJSONObject(i);

                                String src = "";
                                int imgwidth = 0;
                                int imgheight = 0;
                                if (res_img.has("src")) {
                                    src = res_img.getString("src");
                                }
                                if (res_img.has("imgwidth")) {
                                    imgwidth = res_img.getInt("imgwidth");
                                }
                                if (res_img.has("imgheight")) {
                                    imgheight = res_img.getInt("imgheight");
                                }
                                Image img = new Image(imgwidth, imgheight, src);
                                sllist.add(img);
                            }
                        }
                        // 取出所有轮播图
                        if (result_type.has("lbimg")) {
                            lblist = new ArrayList<Image>();
                            JSONArray res_imgs = result_type.getJSONArray("lbimg");
                            for (int i = 0; i < res_imgs.length(); i++) {
                                JSONObject res_img = res_imgs.getJSONObject(i);

                                String src = "";
                                int imgwidth = 0;
                                int imgheight = 0;
                                if (res_img.has("src")) {
                                    src = res_img.getString("src");
                                }
                                if (res_img.has("imgwidth")) {
                                    imgwidth = res_img.getInt("imgwidth");
                                }
                                if (res_img.has("imgheight")) {
                                    imgheight = res_img.getInt("imgheight");
                                }
                                Image img = new Image(imgwidth, imgheight, src);
                                lblist.add(img);
                            }
                        }

                        // Same rule as the beauty parser: an entry needs at least one carousel
                        // image and one thumbnail, or it is dropped.
                        if (lblist != null && lblist.size() > 0 && sllist != null && sllist.size() > 0) {
                            TopNewsInfo news = new TopNewsInfo(date, picnews, lblist, sllist, miniimg_size, rowkey, source, "", topic, type, url, hotnews, isnxw, isJian, isvideo, "-1");
                            // date is passed in two argument positions and the source slot gets an
                            // empty string; only the thumbnails go into NewsData.
                            NewsSearchInfo.NewsData data = new NewsSearchInfo.NewsData(url, topic, date, "", date, sllist, picnews, type);
                            data.setEndKey(rowkey);
                            newsList.add(data);
                            topNewsList.add(news);
                        } else {
                            Log.e("tag", "数据错误==========>");
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                sendError();
                System.out.println("json格式错误");
                System.out.println("result:" + result);
            }
        }

    }
}
