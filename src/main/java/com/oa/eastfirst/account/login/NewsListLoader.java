/*
 * Loads a news list of one type in two requests and hands the merged result to the callback. The
 * constructor builds a first-page "refresh" URL, load sends it, and NewsListHandler parses each
 * reply into the shared topNewsList. After the first reply the handler builds a "next" URL that
 * starts after the last rowkey, asking for enough items to bring the total to 41, and calls load
 * again. The second reply triggers sendSuccess with newsInfo holding both pages. buildUrl rewrites
 * the url field that createRequest reads, so it must run before each load.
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
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.InstanceHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListLoader {

	/**
	 * Holds the URL for the next request; createRequest reads it when it is called, so later
	 * changes do not affect a request already created.
	 */
	private String url = "";
	/**
	 * The context and callback are kept so the handler can load the second page without new
	 * arguments.
	 */
	private AccountCallback callback2;
	private String type; 
    
	/**
	 * Stays true until the first reply is handled, and decides whether the handler fetches another
	 * page or reports success.
	 */
	private boolean firstPage = true;
	/**
	 * Collects items across both replies; parseNews appends to it and sets it on newsInfo.
	 */
	private List<TopNewsInfo> topNewsList = new ArrayList<TopNewsInfo>();
	private NewsInfo<TopNewsInfo>  newsInfo;
    private Context context2;
    
  //刷新  action=refresh , 下一页action=next
    public NewsListLoader(Context context, String type, String url, AccountCallback callback){
    	context2 = context;
    	callback2 = callback;
    	this.type = type;
    	newsInfo = new NewsInfo<TopNewsInfo>();
   
    	// Page 1 with an empty key and num 0 builds the initial refresh URL.
    	buildUrl("refresh", type, "", 1, 0);
   
    }
    
    public void load(){
    	createRequest(context2, callback2).execute();
    }

    
    /**
     * Each call creates a fresh request and handler bound to the given context and callback, while
     * the handler shares this loader's fields.
     */
    public CallbackRequest createRequest(Context context, AccountCallback callback) {
    	CallbackRequest request = new CallbackRequest(context, url);
    	request.setCallback(new NewsListHandler(context, callback));
        return request;
    }

    
	public void buildUrl(String action, String type , String key, int page, int num) {
		// Page 1 uses the given action with an "endkey". Any other page always uses the "next"
		// path with a "startkey" and the "num" count, and the action argument plays no part. Both
		// forms carry the cloud key, version values, app type ids, the Base64 param and the page
		// number.
		if (page == 1) {
			url = MainUrls.pjsonUrl + action + "?type=" + type + "&endkey="
					+ key + "&picnewsnum=1&key="
					+ InstanceHolder.getInstance().getCloudKey() + "&ime=" + BaseApplication.appVersion + "&ver="
					+ DeviceUtil.getVersionName(context2) + "&apptypeid=" + AppConfig.appTypeId
					+ "&appver=" + AppConfig.appVer + "&param="
					+ buildParam() + "&page=" + page;

		} else {
			url = MainUrls.pjsonUrl + "next?type=" + type + "&startkey="
					+ key + "&num=" + num + "&key="
					+ InstanceHolder.getInstance().getCloudKey() + "&ime=" + BaseApplication.appVersion + "&ver="
					+ DeviceUtil.getVersionName(context2) + "&apptypeid=" + AppConfig.appTypeId
					+ "&appver=" + AppConfig.appVer + "&param="
					+ buildParam() + "&page=" + page;
		}
	}
	
	
	/**
	 * 构造推荐的param参数
	 */
	@SuppressLint("NewApi")
	private String buildParam() {
		/** 账号ID */
		String spUid = null;
		AccountManager am=null;
			if(am==null){
				am=AccountManager.getInstance(AppUtil.getAppContext());
			}
		// The account id is included only when the account is online; otherwise spUid stays null
		// and string concatenation inserts the text "null" in its place.
		boolean isOnline=am.isOnLine();
		if(isOnline){
			spUid=am.getAccid();
		}

		/** softtype等 */
		String sdtail = AppConfig.softType + "\t" + AppConfig.softName + "\t"
				+ EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null) + "\tAndroid "
				+ DeviceUtil.getSystemVersion() + "\t" + spUid + "\t"
				+ DeviceUtil.getAndroidId(AppUtil.getAppContext());

		String paramResult = null;
		try {
			// The tab-separated fields are UTF-8 encoded, then Base64 encoded with NO_WRAP so the
			// value has no line breaks inside the URL.
			byte[] b = sdtail.getBytes("utf-8");
			paramResult = Base64.encodeToString(b, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return paramResult;

	}
	
	
	
	
	class NewsListHandler extends JsonParseCallback{

		public NewsListHandler(Context context, AccountCallback callback) {
			super(context, callback);
		}
		

		@Override
		public void onObjectResponse(JSONObject result) {
			// Parsing runs before the branch, so the first page's items are already in newsInfo
			// when the next URL is built from them.
			parseNews(result);
			if(firstPage){
				firstPage = false;
				List<TopNewsInfo> newlist = newsInfo.getData();
				// The last item's rowkey marks where the next page starts. For example, 12 items
				// on the first page give num 29, so the two pages together aim at 41 items.
				String rowkey = newlist.get(newlist.size()-1).getRowkey();
				int num = 41-newlist.size();
				buildUrl("next", type,rowkey, 2, num);
				// load reuses the stored context and callback, so the second reply reaches a new
				// NewsListHandler that reports to the same callback.
				load();
			}else{
				Log.e("info", "下载成功==》"+newsInfo.getData().size());
				// The reported NewsInfo holds the items of both pages in the order they arrived.
				sendSuccess(newsInfo);
			}
		}
		
		/**
		 * Every per-item field is reset at the top of each loop pass, so a field missing from one
		 * item takes its default (empty string or zero) and never carries over from the item
		 * before.
		 */
		public void parseNews(JSONObject json){
			try{
			String news_url;
			String type;
			String stat = "0";
			String topic = "";
			String rowkey = "";
			String date = "";
			String siteName = "";
			int hotnews = 0;
			int isnxw = 0;
			int isJian = 0;
			int isVideo = 0;
			if(json.has("stat")){
				stat = json.getString("stat");
			}
			if(json.has("data")){
				JSONArray data = json.getJSONArray("data");
				for(int i = 0; i < data.length(); i++){
					date = "";
					List<Image> lbImages = null;
					List<Image> miniImages = null;
					int miniImgSize = 0;
					rowkey = "";
					siteName = "";
					topic = "";
					type = "";
					news_url = "";
					hotnews = 0;
					isnxw = 0;
					isJian = 0;
					isVideo = 0;
					int isPicNews = 0;
					JSONObject news = data.getJSONObject(i);
					if(news.has("hotnews")){
						hotnews = news.getInt("hotnews");
					}
					if(news.has("isnxw")){
						isnxw = news.getInt("isnxw");
					}
					
					if (news.has("isJian")) {
						isJian = news.getInt("isJian");
					}
					if (news.has("isvideo")) {
						isVideo = news.getInt("isvideo");
					}
					
					if(news.has("topic")){
						topic = news.getString("topic");
					}
					if(news.has("rowkey")){
						rowkey = news.getString("rowkey");
					}
					if(news.has("miniimg_size")){
						miniImgSize = news.getInt("miniimg_size");
		    		}
					if(news.has("source")){
						siteName = news.getString("source");
					}
					if(news.has("date")){
						date = news.getString("date");
					}
					if(news.has("type")){
						type = news.getString("type");
						// A type that is present but empty becomes "unknow"; an absent type stays
						// an empty string.
						if (TextUtils.isEmpty(type)) {
							type = "unknow";
						}
					}
					if(news.has("url")){
						news_url = news.getString("url");
					}
					if (news.has("ispicnews")) {
						isPicNews = news.getInt("ispicnews");
					}
					// Each image defaults to zero width and height and an empty src when those
					// keys are missing; lbimg below is read the same way.
					if(news.has("miniimg")){
						miniImages = new ArrayList<Image>();
						JSONArray array = news.getJSONArray("miniimg");
						for(int j = 0; j < array.length(); j++){
							JSONObject object = array.getJSONObject(j);
							String src = "";
							int width = 0;
							int height = 0;
							
							if(object.has("src")){
								src = object.getString("src");
			    			}
							if(object.has("imgwidth")){
								width = object.getInt("imgwidth");
			    			}
							if(object.has("imgheight")){
								height = object.getInt("imgheight");
			    			}
							Image img = new Image(width, height, src);
							miniImages.add(img);
						}
					}
					if(news.has("lbimg")){
						lbImages = new ArrayList<Image>();
						JSONArray array = news.getJSONArray("lbimg");
						for(int j = 0; j < array.length(); j++){
							JSONObject object = array.getJSONObject(j);
							String src = "";
							int width = 0;
							int height = 0;
							if(object.has("src")){
								src = object.getString("src");
			    			}
							if(object.has("imgwidth")){
								width = object.getInt("imgwidth");
			    			}
							if(object.has("imgheight")){
								height = object.getInt("imgheight");
			    			}
							Image img = new Image(width, height, src);
							lbImages.add(img);
						}
					}
					
					// An item is kept only when it has at least one lbimg and at least one miniimg
					// entry; any other item is logged and skipped.
					if(lbImages != null && lbImages.size() > 0 && miniImages != null && miniImages.size() > 0){
						TopNewsInfo item = new TopNewsInfo(date, isPicNews, lbImages, miniImages, miniImgSize, rowkey, siteName, "", topic, type, news_url,hotnews,isnxw, isJian, isVideo, "-1");
						topNewsList.add(item);
					}else{
						Log.e("tag", "数据错误==========>");
					}
				}
				// stat and the list are written only when "data" exists, so a reply without it
				// leaves newsInfo as it was.
				newsInfo.setStat(stat);
				newsInfo.setData(topNewsList);
			}
			}catch(Exception e){
				e.printStackTrace();  
				System.out.println("json格式错误");  
				System.out.println("result:"+json);  
			}
		}

	}

}
