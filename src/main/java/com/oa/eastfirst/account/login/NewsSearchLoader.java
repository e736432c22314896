/*
 * Runs a keyword news search in two requests and reports the combined result. search posts the
 * keywords in lower case, along with paging keys and common device and login parameters.
 * NewsSearchHandler parses each reply into the shared newsList. After the first page it calls
 * search again with that reply's stkey, lastcol and splitwordsarr and an empty maintype. The
 * second reply sends searchResult, holding both pages' items, to the callback. firstPage, keyword,
 * newsList and searchResult live on the loader, so one instance carries one search.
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

public class NewsSearchLoader extends AccountRequestBase {

	private NewsSearchInfo searchResult;
	/**
	 * Keeps the keywords in their original case; the request sends them lower-cased, and each
	 * result's pinyin is built from this value.
	 */
	private String keyword = "";
	private boolean firstPage = true;
	/**
	 * Shared by both pages, so the second page's items are appended after the first page's.
	 */
	private List<NewsSearchInfo.NewsData> newsList = new ArrayList<NewsSearchInfo.NewsData>();
	

	public void search(Context context, String keywords, String stkey, String lastcol, String splitwordsarr, String maintype, AccountCallback callback) {
		this.keyword = keywords;
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("keywords", keywords.toLowerCase()));
    	params.add(new BasicNameValuePair("stkey", stkey));
    	params.add(new BasicNameValuePair("lastcol", lastcol));
    	params.add(new BasicNameValuePair("splitwordsarr", splitwordsarr));
    	params.add(new BasicNameValuePair("maintype", maintype));
    	addCommonParams(context, params);
    	String url = MainUrls.appSearchByTypeUrl;
    	Log.e("tag", "download==>"+url);
    	BaseRequest request =  new BaseRequest(context, url, params);
    	request.send(new NewsSearchHandler(context, callback));
    }

	class NewsSearchHandler extends JsonParseCallback{
		
		public NewsSearchHandler(Context context, AccountCallback callback){
			super(context, callback);
		}

		@Override
		public void onObjectResponse(JSONObject json) throws JSONException {
			parseSearchResult(json);
			if(firstPage){
				// A null result means the first page came back empty and was already reported as
				// error code 6, so no second request is made.
				if(searchResult == null){
					return;
				}
				// Must be cleared before the second search so that its reply takes the success
				// branch.
				firstPage = false;
				//下一页
				search(context, keyword,searchResult.getStkey(),searchResult.getLastcol(), searchResult.getSplitwordsarr(),"",callback);
			}else{
				sendSuccess(searchResult);
			}
		}
		
		private void parseSearchResult(JSONObject json) throws JSONException{
			String keywords = "";
			String stkey = "";
			String lastcol = "";
			List<String> splitWords = null;
			JSONArray newsArr = json.getJSONArray("data");
			// An empty first page reports error code 6 and leaves searchResult unset, so nothing more
			// is requested; an empty follow-up page keeps the first page's result.
			if(newsArr == null || newsArr.length() == 0){
				if(firstPage){
					sendErrorCode(6);
				}
				return;
			}
			// The "splitwordsarr" value becomes the result's keywords and is sent back on the next
			// request.
			keywords = json.getString("splitwordsarr");
			stkey = json.getString("stkey");
			lastcol = json.getString("lastcol");
		    //分词结果
			splitWords = new ArrayList<String>();
			JSONArray splitword = json.getJSONArray("splitword");
			for(int i = 0; i < splitword.length(); i++){
				splitWords.add(splitword.getString(i));
			}
			//获取搜索结果
			for(int i = 0; i < newsArr.length(); i++){
				JSONObject newsObj = newsArr.getJSONObject(i);
				String url = newsObj.getString("url");
				String title = newsObj.getString("title");
				String ts = newsObj.getString("ts");
				String source = newsObj.getString("source");
				String date = newsObj.getString("date");
				int ispicnews = 0;
	    		if (newsObj.has("ispicnews")) {
	    			ispicnews = newsObj.getInt("ispicnews");
	    		}
				List<Image> imageStr = new ArrayList<Image>();
				
				JSONArray img = newsObj.getJSONArray("imgstr");
				for(int j = 0; j < img.length(); j++){
					// getInt and getString throw JSONException when idx or imgname is missing, so
					// each image must carry those fields for the parse to get through.
					JSONObject obj = img.getJSONObject(j);
					obj.getInt("idx");
					String src = obj.getString("src");
					obj.getString("imgname");
					int imgwidth = obj.getInt("imgwidth");
					int imgheight = obj.getInt("imgheight");
					Image imgObj = new Image(imgwidth, imgheight, src);
					imageStr.add(imgObj);
				}
				// Every item gets the pinyin of the whole search keyword, not of its own title.
				NewsSearchInfo.NewsData newsdata = new NewsSearchInfo.NewsData(url, title, ts, source, date, imageStr,ispicnews, ValidationUtils.toPinyin(keyword));
				newsList.add(newsdata);
			}
			// The first page creates the result with its paging keys and split words. The second
			// page only sets the list again, which is the same newsList object, so the first
			// page's keys stay in place.
			if(firstPage){
				searchResult = new NewsSearchInfo(keywords, stkey, lastcol, splitWords, newsList);
			}else{
				searchResult.setNewsList(newsList);
			}
		}
	}


	@Override
	protected void addCommonParams(Context context, List<NameValuePair> params) {
		String softtype = AppConfig.softType;
		String softname = AppConfig.softName;
		// "Android" and the system version are joined with no space between them.
		String os_type = "Android"+DeviceUtil.getSystemVersion();
		String ime = AppUtil.getImei(context);
		String ver = DeviceUtil.getVersionName(context);
		String appqid = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null);
    	String androidId = DeviceUtil.getAndroidId(context);
    	LoginInfo info = AccountManager.getInstance(context).getCurrentLoginInfo(context);
		params.add(new BasicNameValuePair("softtype", softtype));
		params.add(new BasicNameValuePair("softname", softname));
		params.add(new BasicNameValuePair("os_type", os_type));
		params.add(new BasicNameValuePair("ime", ime));
		params.add(new BasicNameValuePair("ver", ver));
		params.add(new BasicNameValuePair("appqid", appqid));
		params.add(new BasicNameValuePair("AndroidId", androidId));
		if(info != null){
			String ttloginid = info.getAccid();
			params.add(new BasicNameValuePair("ttloginid", ttloginid));
		}
	}

}
