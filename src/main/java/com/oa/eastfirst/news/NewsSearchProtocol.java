/*
 * Runs a keyword news search: searchNews posts the query plus device and account fields to the
 * given URL and turns the reply into a NewsSearchInfo. Before the blocking request it posts a
 * SearchLoadRunnable to the main thread, which schedules a refresh or a channel reload when the
 * network is down. parseSearchResult reads the keyword saved by searchNews, so searchNews must run
 * first for the pinyin tag on each item to match the query.
 */
package com.oa.eastfirst.news;

import android.content.Context;
import android.text.TextUtils;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.pager.NewsTabPager;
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

public class NewsSearchProtocol {
	private String keyword = "";// 搜索关键字
	/**
	 * Supplies the host activity used as context for the common parameters, and is read by
	 * SearchLoadRunnable.
	 */
	NewsTabPager pager;
	public NewsSearchProtocol(NewsTabPager pager) {
		this.pager = pager;
	}

	// 外部代码一定要处理失败的情况
	public NewsSearchInfo searchNews(final String action,String url , String keywords,String stkey,String lastcol,String splitwordsarr, String maintype) {
		// Returns null when the post yields no response, when the reply is empty or has an empty
		// data array, or when parsing throws JSONException.
		NewsSearchInfo result = null;

		this.keyword = keywords;

		// Posted before the request so the offline check runs on the main thread while this method
		// blocks on the network.
		AppUtil.runOnMainThread(new SearchLoadRunnable(this, action));

		HttpHelper.Response response = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("keywords", keywords));
		params.add(new BasicNameValuePair("stkey", stkey));
		params.add(new BasicNameValuePair("lastcol", lastcol));
		params.add(new BasicNameValuePair("splitwordsarr", splitwordsarr));
		params.add(new BasicNameValuePair("maintype", maintype));

		// Appended after the search fields, so the request carries the five search values, then
		// the device fields and, when logged in, ttloginid.
		addCommonParams(pager.getHostActivity(), params);

		response = HttpHelper.post(url, params);

		if (response != null) {
			try {
				String responseText = response.readText();
				result = parseSearchResult(responseText);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	private void addCommonParams(Context context, List<NameValuePair> params) {
		
		String softtype = AppConfig.softType;
		String softname = AppConfig.softName;
		String os_type = "Android" + DeviceUtil.getSystemVersion();
		
		String imei = AppUtil.getImei(context);
		String ver = DeviceUtil.getVersionName(context);
		String ani = DeviceUtil.getAndroidId(context);
		// appqid falls back to null when the preference was never stored, and that null is still
		// added as a parameter.
		String appqid = EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null);
		LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);

		params.add(new BasicNameValuePair("softtype", softtype));
		params.add(new BasicNameValuePair("softname", softname));
		params.add(new BasicNameValuePair("os_type", os_type));
		params.add(new BasicNameValuePair("ime", imei));
		params.add(new BasicNameValuePair("ver", ver));
		params.add(new BasicNameValuePair("appqid", appqid));
		params.add(new BasicNameValuePair("AndroidId", ani));

		// The account id is sent only when a login is current; anonymous searches omit ttloginid
		// entirely.
		if (loginInfo != null) {
			String accid = loginInfo.getAccid();
			
			params.add(new BasicNameValuePair("ttloginid", accid));
		}
	}

	public NewsSearchInfo parseSearchResult(String response) throws JSONException {
		NewsSearchInfo  result = null;
		
		if (TextUtils.isEmpty(response))
			return result;

		JSONObject json = new JSONObject(response);
		// getJSONArray throws JSONException if "data" is missing, so a reply without it fails with
		// an exception instead of returning null.
		JSONArray datasArray = json.getJSONArray("data");
		
		//存在最基本的一个对象
		if (datasArray != null && datasArray.length()!=0)
		{
			// These keys and the splitword array are required once data is non-empty; a missing
			// one throws, and the whole result is lost.
			String splitwordsarr = json.getString("splitwordsarr");
			String stkey = json.getString("stkey");
			String lastcol = json.getString("lastcol");
			
			List<String> nkeys = new ArrayList<>();
			
			JSONArray splitword = json.getJSONArray("splitword");
			for(int i = 0;i < splitword.length();i ++)
				nkeys.add(splitword.getString(i));
			
			List<NewsSearchInfo.NewsData> newsList = new ArrayList<>();
			
			for(int i = 0;i < datasArray.length();i ++)
			{
				JSONObject newsObject = datasArray.getJSONObject(i);
				
				// url, title, ts, source, date and imgstr are required for each item; only
				// ispicnews has a default, which is 0.
				String url = newsObject.getString("url");
				String title = newsObject.getString("title");
				String ts = newsObject.getString("ts");
				String source = newsObject.getString("source");
				String date = newsObject.getString("date");
				int ispicnews = 0;
				
				if (newsObject.has("ispicnews"))
					ispicnews = newsObject.getInt("ispicnews");
				
				List<Image> imgList = new ArrayList<>();
				
				JSONArray imgArray = newsObject.getJSONArray("imgstr");
				
				for(int j = 0;j < imgArray.length();j ++)
				{
					JSONObject imgObject = imgArray.getJSONObject(j);
					
					// All five image keys must exist with the right types, or getInt or getString
					// throws; only width, height and src go into the Image.
					int idx = imgObject.getInt("idx");
					String src = imgObject.getString("src");
					String imgname = imgObject.getString("imgname");
					int imgwidth = imgObject.getInt("imgwidth");
					int imgheight = imgObject.getInt("imgheight");
					
					Image imgInfo = new Image(imgwidth, imgheight, src);
					
					imgList.add(imgInfo);
				}
				
				// Derived from the keyword field set by searchNews, so every item in one reply
				// gets the same tag.
				String tname = ValidationUtils.toPinyin(keyword);
				
				NewsSearchInfo.NewsData newsData = new NewsSearchInfo.NewsData(url, title, ts, source, date, imgList, ispicnews, tname);
				
				newsList.add(newsData);
			}
			
			result = new NewsSearchInfo(splitwordsarr, stkey, lastcol, nkeys, newsList);
		}

		return result;
	}
}
