/*
 * Turns a news-list response into TopNewsInfo items for a NewsTabPager tab, and supplies the URL
 * and type that the inherited request logic uses. parseJson hands the raw text to parseNewsList,
 * which accepts the list only when stat is "1". Any other stat triggers one re-request with a
 * freshly fetched cloud key and the "reget" tag. An empty reply to that retry posts a
 * RefreshRunnable to the main thread, which reads this object's nextorrefresh and pager. The
 * topNews field is rebuilt by each parse that finds a data array.
 */
package com.oa.eastfirst.news;

import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.base.BaseProtocol;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsInfo;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.InstanceHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListProtocol extends BaseProtocol {

	/**
	 * Kept so RefreshRunnable can reach the tab's scheduleRefresh; only the four-argument
	 * constructor sets it.
	 */
	NewsTabPager pager;
	@Override
	public Object parseJson(String result) {
		return parseNewsList(result);
	}

	public NewsListProtocol(NewsTabPager pager) {
		super(pager);
	}
	private String url ;// 请求网址
	private String type;// 子页面类型
	/**
	 * Replaced by parseNewsInfo whenever a response has a data array, and items are appended as
	 * they parse, so after a JSON error it holds only the items read before the failure.
	 */
	List<TopNewsInfo> topNews = null;
	private String subType;
	/**
	 * Also assigns pager here because the one-argument constructor only passes it to the
	 * superclass.
	 */
	public NewsListProtocol(NewsTabPager pager,
			String url, String type, String subType) {
		this(pager);
		this.url = url;
		this.type = type;
		this.subType = subType;
		this.pager = pager;
	}

	@Override
	public String getURL() {
		return url;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public String getParams() {
		return "";
	}

	// 解析网络返回的字符串数据
	public List<TopNewsInfo> parseNewsList(String json) {
		// Returns null for empty input, for a reply that fails to parse, and when neither the
		// first reply nor the retry has stat "1"; otherwise it returns the filtered item list,
		// which can be empty when every item was dropped.
		if (TextUtils.isEmpty(json))
			return null;
		
		NewsInfo<TopNewsInfo> newsInfo = parseNewsInfo(json);
		
		List<TopNewsInfo> resultSet = null;
		
		if (newsInfo != null) {
			if ("1".equals(newsInfo.getStat()))
				resultSet = newsInfo.getData();
			else {
				// On a non-"1" stat a cloud key is fetched again and the same page is re-requested
				// with "reget" and this tab's subType; this retry happens once, not in a loop.
				String params = InstanceHolder.getInstance().fetchCloudKey(true);
				String result2 = getData(index, nextorrefresh, "reget", params,subType);
				System.out.println("ttttreget::" + result2);
				if (!TextUtils.isEmpty(result2)) {
					newsInfo = parseNewsInfo(result2);
					if (newsInfo != null)
						if ("1".equals(newsInfo.getStat()))
							resultSet = newsInfo.getData();
				} else {
					// The retry returned nothing, so the UI is notified on the main thread;
					// RefreshRunnable acts only when this was a "next" load.
					AppUtil.runOnMainThread(new RefreshRunnable(this));
				}
			}
		}
		
		return resultSet;
	}

	/**
	 * Returns null when the JSON is malformed, when any field has the wrong type, or when there is
	 * no "data" key, even if "stat" is present; a missing stat defaults to "0", which
	 * parseNewsList treats as failure.
	 */
	private NewsInfo<TopNewsInfo> parseNewsInfo(String result) {
		NewsInfo<TopNewsInfo> newsInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			String stat = "0";
			if (jsonObject.has("stat")) {
				stat =  jsonObject.getString("stat");
			}
			if (jsonObject.has("data")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				topNews = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// Defaults used when a key is absent; "未知" is the placeholder for date, source
					// and topic.
					String date = "未知";
					int ispicnews = 0;
					List<Image> lbimg = null;
					List<Image> miniimg  = null;
					int miniimg_size = 0;
					String rowkey = "";
					
					String source = "未知";
					String topic = "未知";
					String type = "";
					String url = "";
					int hotnews = 0;
					int isnxw = 0;
					int isJian = 0;
					int isvideo = 0;
					String recommendtype = "-1";

					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					if (jsonObject2.has("hotnews")) {
						hotnews = jsonObject2.getInt("hotnews");
					}
					if (jsonObject2.has("isnxw")) {
						isnxw = jsonObject2.getInt("isnxw");
					}
					if (jsonObject2.has("isJian")) {
						isJian = jsonObject2.getInt("isJian");
					}
					if (jsonObject2.has("isvideo")) {
						isvideo = jsonObject2.getInt("isvideo");
					}
					if (jsonObject2.has("recommendtype")) {
						recommendtype = jsonObject2.getString("recommendtype");
					}
					if (jsonObject2.has("topic")) {
						topic = jsonObject2.getString("topic");
					}
					if (jsonObject2.has("rowkey")) {
						rowkey = jsonObject2.getString("rowkey");
					}
					if (jsonObject2.has("miniimg_size")) {
						miniimg_size = jsonObject2.getInt("miniimg_size");
					}
					if (jsonObject2.has("source")) {
						source = jsonObject2.getString("source");
					}
					if (jsonObject2.has("date")) {
						date = jsonObject2.getString("date");
					}

					if (jsonObject2.has("type")) {
						type = jsonObject2.getString("type");
						// A present but empty type becomes "unknow"; an absent type stays as the
						// empty string.
						if (TextUtils.isEmpty(type))
							type = "unknow";
					}
					if (jsonObject2.has("url")) {
						url = jsonObject2.getString("url");
					}
					if (jsonObject2.has("ispicnews")) {
						ispicnews = jsonObject2.getInt("ispicnews");
					}
					// miniimg and lbimg are parsed the same way: each entry becomes an Image with
					// width, height and src, which default to 0, 0 and "" when a key is missing.
					if (jsonObject2.has("miniimg")) {
						miniimg = new ArrayList<>();
						
						JSONArray imginfoJsonArray = jsonObject2.getJSONArray("miniimg");
						for (int j = 0; j < imginfoJsonArray.length(); j++) {
							JSONObject imginfojsonobject = imginfoJsonArray.getJSONObject(j);
							String src = "";
							int imgwidth = 0;
							int imgheight = 0;
							if (imginfojsonobject.has("src")) {
								src = imginfojsonobject.getString("src");
							}
							if (imginfojsonobject.has("imgwidth")) {
								imgwidth = imginfojsonobject.getInt("imgwidth");
							}
							if (imginfojsonobject.has("imgheight")) {
								imgheight = imginfojsonobject.getInt("imgheight");
							}
							Image image = new Image(imgwidth,imgheight,src);
							miniimg.add(image);
						}
					}
					if (jsonObject2.has("lbimg")) {
						lbimg = new ArrayList<>();
						JSONArray imginfoJsonArray = jsonObject2.getJSONArray("lbimg");
						for (int j = 0; j < imginfoJsonArray.length(); j++) {
							JSONObject imginfojsonobject = imginfoJsonArray.getJSONObject(j);
							String src = "";
							int imgwidth = 0;
							int imgheight = 0;
							if (imginfojsonobject.has("src")) {
								src = imginfojsonobject.getString("src");
							}
							if (imginfojsonobject.has("imgwidth")) {
								imgwidth = imginfojsonobject.getInt("imgwidth");
							}
							if (imginfojsonobject.has("imgheight")) {
								imgheight = imginfojsonobject.getInt("imgheight");
							}
							Image image = new Image(imgwidth,imgheight,src);
							lbimg.add(image);
						}
					}
					// An item is kept only if both image lists exist and are non-empty; for
					// example, an item with three miniimg entries but no lbimg key is logged and
					// dropped.
					if (lbimg != null && lbimg.size()>0 && miniimg != null &&miniimg.size()>0){
						TopNewsInfo info = new TopNewsInfo(date, ispicnews, lbimg, miniimg, miniimg_size, rowkey, source, "", topic, type, url, hotnews, isnxw, isJian, isvideo, recommendtype);
						topNews.add(info);
					}else {
						Log.e("tag","数据错误==========>");
					}
				}
				// The wrapper is given the topNews list object itself, so the returned data and
				// the field refer to the same list.
				newsInfo = new NewsInfo<>(stat, topNews);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("json格式错误");
			System.out.println("result:" + result);
		}
		return newsInfo;

	}
}
