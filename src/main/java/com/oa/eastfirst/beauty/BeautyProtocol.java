/*
 * Fetches a list of picture entries for one tab and turns the JSON reply into BeautyInfo objects.
 * The getURL, getType and getParams overrides supply the request settings to the base class, and
 * parseJson hands each reply to parseBeautyList. A reply whose stat is not "1" triggers one retry
 * with a freshly fetched cloud key. If that retry comes back empty, a LoadMoreTask is posted
 * through runOnMainThread so the tab pager can schedule a refresh. The beauties field is replaced
 * on each parse that finds a data array, so it holds only the entries of the latest such reply.
 */
package com.oa.eastfirst.beauty;

import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.base.BaseProtocol;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsInfo;
import com.oa.eastfirst.pager.NewsTabPager;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.InstanceHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeautyProtocol extends BaseProtocol{
	/**
	 * Tab pager that LoadMoreTask asks to schedule a refresh; only the four-argument constructor
	 * sets it, so it stays null with the one-argument constructor.
	 */
	NewsTabPager listener ;
	List<BeautyInfo> beauties = null;

	private String url;
	private String type;
	/**
	 * Passed as the last argument of the retry request.
	 */
	private String key;

	@Override
	public Object parseJson(String result) {
		return parseBeautyList(result);
	}

	public BeautyProtocol(NewsTabPager tabPager) {
		super(tabPager);
	}
	public BeautyProtocol(NewsTabPager tabPager,String url,String type,String key) {
		this(tabPager);
		this.url = url;
		this.type = type;
		this.key = key;
		this.listener = tabPager;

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


	/**
	 * Returns the entries only when the reply, or its single retry, carries stat "1". Every other
	 * path returns null: empty input, JSON that fails to parse, a reply without a data array, or a
	 * failed retry.
	 */
	public List<BeautyInfo> parseBeautyList(String result){
		if(TextUtils.isEmpty(result)){
			return null;
		} else {
			NewsInfo<BeautyInfo> newsInfo = parseNewsInfo(result);
			if(newsInfo == null){
				return null;
			} else {
				if("1".equals(newsInfo.getStat())){
					return newsInfo.getData();
				} else {
					// the first answer was rejected, so ask again once with a fresh value
					String cookie = InstanceHolder.getInstance().fetchCloudKey(true);
					// index and nextorrefresh are not declared here, so the retry reuses their
					// current base-class values; only the type and cookie arguments differ from a
					// normal request.
					String result_retry = getData(index, nextorrefresh, "reget", cookie,key);
					if(!TextUtils.isEmpty(result_retry)){
						newsInfo = parseNewsInfo(result_retry);
						if(newsInfo != null){
							if("1".equals(newsInfo.getStat())){
								return newsInfo.getData();
							}
						}
					} else {
						// Only an empty retry reply posts LoadMoreTask; a retry that parses but
						// again lacks stat "1" falls through to null and posts nothing.
						AppUtil.runOnMainThread(new LoadMoreTask(this));
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds a NewsInfo from the stat string, which defaults to "0", and the parsed data array. It
	 * returns null when the JSON has no data key or any step throws, because newsInfo is assigned
	 * only after the loop finishes.
	 */
	private NewsInfo<BeautyInfo> parseNewsInfo(String json){
		NewsInfo<BeautyInfo> newsInfo = null;
		try {
			JSONObject j = new JSONObject(json);
			String stat = "0";
			if (j.has("stat")) {
				stat = j.getString("stat");
			}
			if (j.has("data")) {
				JSONArray dataArray = j.getJSONArray("data");
				beauties = new ArrayList<BeautyInfo>();
				// Each element starts from the defaults below, so a missing key keeps its default.
				// A value that getInt cannot turn into a number throws and discards the whole
				// reply.
				for(int i=0;i<dataArray.length();i++){
					//一些数据的初始化，避免异常
					int advId = 0;
					int bigpic = 0;
					String date = "未知";
					int hotnews = 0;
					int isJian = 0;
					int isadv = 0;
					int isnxw = 0;
					int ispicnews = 0;
					int isrecom = 0;
					int isvideo = 0;
					int miniimg_size = 0;
					List<Image> lbimgs = null;
					List<Image> minimgs = null;
					int picnums = 0;
					int praisecnt = 0;
					String recommendtype = "-1";
					String rowkey = "";
					String source = "未知";
					String subtype = "";
					String topic = "未知";
					int tramplecnt = 0;
					String type = "";
					String url = "";
					String urlfrom = "";
					int urlpv = 0;

					JSONObject jObj0 = dataArray.getJSONObject(i);
					if(jObj0.has("adv_id")){
						advId = jObj0.getInt("adv_id");
					}
					if(jObj0.has("bigpic")){
						bigpic = jObj0.getInt("bigpic");
					}
					if(jObj0.has("date")){
						date = jObj0.getString("date");
					}
					if(jObj0.has("hotnews")){
						hotnews = jObj0.getInt("hotnews");
					}
					if(jObj0.has("isJian")){
						isJian = jObj0.getInt("isJian");
					}
					if(jObj0.has("isadv")){
						isadv = jObj0.getInt("isadv");
					}
					if(jObj0.has("isnxw")){
						isnxw = jObj0.getInt("isnxw");
					}
					if(jObj0.has("ispicnews")){
						ispicnews = jObj0.getInt("ispicnews");
					}
					if(jObj0.has("isrecom")){
						isrecom = jObj0.getInt("isrecom");
					}
					if(jObj0.has("isvideo")){
						isvideo = jObj0.getInt("isvideo");
					}
					// iswkd is read after isvideo into the same variable, so when both keys exist
					// the iswkd value is kept.
					if (jObj0.has("iswkd")) {
						isvideo =jObj0.getInt("iswkd");
					}
					if(jObj0.has("miniimg_size")){
						miniimg_size = jObj0.getInt("miniimg_size");
					}
					if(jObj0.has("picnums")){
						picnums = jObj0.getInt("picnums");
					}
					if(jObj0.has("praisecnt")){
						praisecnt = jObj0.getInt("praisecnt");
					}
					if(jObj0.has("recommendtype")){
						recommendtype = jObj0.getString("recommendtype");
					}
					if(jObj0.has("rowkey")){
						rowkey = jObj0.getString("rowkey");
					}
					if(jObj0.has("source")){
						source = jObj0.getString("source");
					}
					if(jObj0.has("subtype")){
						subtype = jObj0.getString("subtype");
					}
					if(jObj0.has("topic")){
						topic = jObj0.getString("topic");
					}
					if(jObj0.has("tramplecnt")){
						tramplecnt = jObj0.getInt("tramplecnt");
					}
					// Any present type key sets the type to "meinv" without reading the key's
					// value; entries without the key keep the empty string.
					if(jObj0.has("type")){
						type = "meinv";
						if (TextUtils.isEmpty(type)) {
							type = "unknow";
						}
					}
					if(jObj0.has("url")){
						url = jObj0.getString("url");
					}
					if(jObj0.has("urlfrom")){
						urlfrom = jObj0.getString("urlfrom");
					}
					if(jObj0.has("urlpv")){
						urlpv = jObj0.getInt("urlpv");
					}
					// Each miniimg element becomes an Image; a missing src, imgwidth or imgheight
					// falls back to an empty string or 0.
					if(jObj0.has("miniimg")){
						minimgs = new ArrayList<Image>();
						JSONArray minimgArray = jObj0.getJSONArray("miniimg");
						for (int j2 = 0; j2 < minimgArray.length(); j2++) {
							JSONObject jObj1 = minimgArray.getJSONObject(j2);
							String src = "";
							int imgheight = 0;
							int imgwidth = 0;
							if(jObj1.has("src")){
								src = jObj1.getString("src");
							}
							if(jObj1.has("imgwidth")){
								imgwidth = jObj1.getInt("imgwidth");
							}
							if(jObj1.has("imgheight")){
								imgheight = jObj1.getInt("imgheight");
							}
							Image image = new Image(imgwidth, imgheight, src);
							minimgs.add(image);
						}
					}
					// lbimg elements are parsed the same way as miniimg.
					if(jObj0.has("lbimg")){
						lbimgs = new ArrayList<Image>();
						JSONArray lbimgArray = jObj0.getJSONArray("lbimg");
						for (int j2 = 0; j2 < lbimgArray.length(); j2++) {
							JSONObject jObj1 = lbimgArray.getJSONObject(j2);
							String src = "";
							int imgheight = 0;
							int imgwidth = 0;
							if(jObj1.has("src")){
								src = jObj1.getString("src");
							}
							if(jObj1.has("imgwidth")){
								imgwidth = jObj1.getInt("imgwidth");
							}
							if(jObj1.has("imgheight")){
								imgheight = jObj1.getInt("imgheight");
							}
							Image image = new Image(imgwidth, imgheight, src);
							lbimgs.add(image);
						}
					}
					// An entry is kept only when both image lists exist and are non-empty;
					// otherwise it is logged and dropped, so the result can be shorter than the
					// data array, or empty.
					if(lbimgs!=null && lbimgs.size()>0 && minimgs!=null && minimgs.size()>0){
						BeautyInfo beauty = new BeautyInfo(advId, bigpic, date, hotnews, isJian, isadv, isnxw, ispicnews, isrecom, isvideo, 0, lbimgs, minimgs, miniimg_size, picnums, praisecnt, recommendtype, rowkey, source, subtype, topic, tramplecnt, type, url, urlfrom, urlpv);
						beauties.add(beauty);
					} else {
						Log.e("tag", "数据错误==========>");
					}

				}
				// A data array whose entries were all dropped still yields a NewsInfo with an
				// empty list, and parseBeautyList returns that list when stat is "1".
				newsInfo = new NewsInfo<BeautyInfo>(stat, beauties);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("json格式错误");
			System.out.println("result:"+json);
		}
		return newsInfo;
	}
}
