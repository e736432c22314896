/*
 * Sends a keyword search to the search-by-type endpoint and turns the JSON reply into a
 * NewsSearchInfo for an AccountCallback. search() stores the keyword, builds the form parameters
 * and adds device and account fields. It then sends a BaseRequest whose handler is
 * KeywordSearchHandler. The handler reads the stored keyword when the reply is parsed. A second
 * search started on the same instance before the first reply is handled therefore changes the
 * value used for the first.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordSearchLoader {
    /**
     * Written by search and read by the handler, which passes it through ValidationUtils.toPinyin
     * into each NewsData.
     */
    private String keyword = "";

    /**
     * The reply's stkey, lastcol and splitwordsarr are handed back in NewsSearchInfo under the
     * same names as these parameters.
     */
    public void search(Context ctx, String keyword, String stkey, String lastcol, String splitwordsarr, String maintype,
                       AccountCallback callback) {
        this.keyword = keyword;
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The keyword is sent lower-cased; a null keyword throws here, before any request is made.
        params.add(new BasicNameValuePair("keywords", keyword.toLowerCase()));
        params.add(new BasicNameValuePair("stkey", stkey));
        params.add(new BasicNameValuePair("lastcol", lastcol));
        params.add(new BasicNameValuePair("splitwordsarr", splitwordsarr));
        params.add(new BasicNameValuePair("maintype", maintype));

        addCommonParams(ctx, params);

        String url = MainUrls.appSearchByTypeUrl;
        BaseRequest request = new BaseRequest(ctx, url, params);
        request.send(new KeywordSearchHandler(ctx, callback));
    }

    private void addCommonParams(Context ctx, List<NameValuePair> params) {
        String softtype = AppConfig.softType;
        String softname = AppConfig.softName;
        String os_type = "Android" + DeviceUtil.getSystemVersion();
        String ime = AppUtil.getImei(ctx);
        String ver = DeviceUtil.getVersionName(ctx);
        String AndroidId = DeviceUtil.getAndroidId(ctx);
        String appQid = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null);

        AccountManager accountManager = AccountManager.getInstance(ctx);

        LoginInfo lginfo = accountManager.getCurrentLoginInfo(ctx);
        params.add(new BasicNameValuePair("softtype", softtype));
        params.add(new BasicNameValuePair("softname", softname));
        params.add(new BasicNameValuePair("os_type", os_type));
        params.add(new BasicNameValuePair("ime", ime));
        params.add(new BasicNameValuePair("ver", ver));
        params.add(new BasicNameValuePair("appqid", appQid));
        params.add(new BasicNameValuePair("AndroidId", AndroidId));
        // ttloginid is added only when a login record exists; otherwise the parameter is absent
        // from the request.
        if (lginfo != null) {
            String accid = lginfo.getAccid();
            params.add(new BasicNameValuePair("ttloginid", accid));
        }
    }

    class KeywordSearchHandler extends JsonParseCallback {

        public KeywordSearchHandler(Context ctx, AccountCallback callback) {
            super(ctx, callback);
        }

        @Override
        public void onObjectResponse(JSONObject res) throws JSONException {
            // getJSONArray throws JSONException if "data" is missing. An empty array is reported
            // through sendErrorCode(6) instead of as an empty success.
            JSONArray newsArr = res.getJSONArray("data");
            if (newsArr == null || newsArr.length() == 0) {
                sendErrorCode(6);
            } else {
                // On a non-empty reply, splitwordsarr, stkey, lastcol and the splitword array are
                // all required; if any is missing, an exception is thrown out of this method.
                String splitwordsarr = res.getString("splitwordsarr");
                String stkey = res.getString("stkey");
                String lastcol = res.getString("lastcol");
                List<String> splitwordList = new ArrayList<String>();
                JSONArray splitwordArr = res.getJSONArray("splitword");
                for (int i = 0; i < splitwordArr.length(); i++) {
                    splitwordList.add(splitwordArr.getString(i));
                }
                List<NewsSearchInfo.NewsData> newsList = new ArrayList<NewsSearchInfo.NewsData>();
                for (int i = 0; i < newsArr.length(); i++) {
                    JSONObject obj = newsArr.getJSONObject(i);
                    String url = obj.getString("url");
                    String title = obj.getString("title");
                    String ts = obj.getString("ts");
                    String source = obj.getString("source");
                    String date = obj.getString("date");
                    // Only ispicnews is optional, defaulting to 0. url, title, ts, source, date
                    // and imgstr must be present in every item.
                    int ispicnews = 0;
                    if (obj.has("ispicnews")) {
                        ispicnews = obj.getInt("ispicnews");
                    }
                    List<Image> images = new ArrayList<Image>();
                    JSONArray imgArr = obj.getJSONArray("imgstr");
                    for (int j = 0; j < imgArr.length(); j++) {
                        JSONObject jso = imgArr.getJSONObject(j);
                        // idx and imgname are read and discarded, which still makes them required
                        // keys in every image object.
                        jso.getInt("idx");
                        String src = jso.getString("src");
                        jso.getString("imgname");
                        int imgwidth = jso.getInt("imgwidth");
                        int imgheight = jso.getInt("imgheight");
                        Image image = new Image(imgwidth, imgheight, src);
                        images.add(image);
                    }
                    NewsSearchInfo.NewsData news = new NewsSearchInfo.NewsData(url, title, ts, source, date, images, ispicnews, ValidationUtils.toPinyin(keyword));
                    newsList.add(news);
                }
                sendSuccess(new NewsSearchInfo(splitwordsarr, stkey, lastcol, splitwordList, newsList));
            }
        }
    }
}
