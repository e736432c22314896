/*
 * Builds the RankInfo shown on the leaderboard from two sources. The first is the full rank lists
 * from topListUrl, cached in a CacheTableSql table. The second is the user's own figure, taken
 * from the "userRank" preference. refreshRank chooses between a server request and a cache read.
 * RankResponseHandler stores a fresh response and then calls loadRank. loadRank may first fetch
 * the self rank through RankFetcher, in which case RankCallback completes the result. State is
 * shared across these calls in the fields showNum, rankLimit, showSelf and selfBonus.
 * parseSelfRank overwrites showSelf and selfBonus, and every path reads them back when it builds a
 * RankInfo.
 */
package com.oa.eastfirst.account.login;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.database.CacheTableSql;
import com.oa.eastfirst.domain.RankInfo;
import com.oa.eastfirst.domain.UserRankInfo;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankManager {
	/**
	 * Set by refreshRank. Their product picks which self_data key parseSelfRank reads, and
	 * RankCallback passes them to the table query.
	 */
	int showNum;
	int rankLimit;
	/**
	 * Not reset between calls. If parsing is skipped or fails, the values from an earlier parse
	 * are reused.
	 */
	boolean showSelf = false;
    String selfBonus = "";

	/**
	 * The handler receives showNum and rankLimit as its rankStartTime and rankEndTime, and it
	 * later passes them back into loadRank. When rank_refrsh_time has never been saved, 0 is
	 * compared with the current time.
	 */
	public void refreshRank(Context context, int showNum, int rankLimit,
			AccountCallback accountCallback) {
		this.showNum = showNum;
		this.rankLimit = rankLimit;
		String url = MainUrls.topListUrl;
		UrlRequest urlRequest = new UrlRequest(context, url);
		RankResponseHandler handler = new RankResponseHandler(context, showNum,rankLimit,
				accountCallback);
		long sysTime = System.currentTimeMillis();
		long localTime = EastNewsPrefs.getLong(context, "rank_refrsh_time", 0L);
		//判断是否在同一天 
		boolean flag = !DeviceUtil.isSameDay(context, sysTime, localTime);
		// Without a network, the cached self rank is cleared and the request is still sent; this
		// branch does not read the local cache.
		if(!DeviceUtil.isNetworkAvailable(context))
		{
			//网络不可用时，本地缓存的关于个人的信息排名需要清空
			EastNewsPrefs.saveString(context, "userRank", "");
			urlRequest.send(handler);
			return ;
		}
		// Same day with a network available: only the cache is read and the list is not requested
		// again.
		if (!flag) {// 判断是否在同一天
			// 如果在同一天就直接从本地获取数据
			loadRank(context,handler,showNum,rankLimit);

		} else {
			//重新向服务器获取数据之前要先清空个人的排名信息
			EastNewsPrefs.saveString(context, "userRank", "");
			urlRequest.send(handler);
			Log.e("tag", "getrank======>");
		}
	}

	/**
	 * The third query argument is the rank_limit preference, which defaults to 10 and is saved
	 * from show_num by RankResponseHandler. When offline, the self part is skipped and showSelf
	 * and selfBonus keep their earlier values.
	 */
	public void loadRank(final Context context,final RankResponseHandler handler ,int rankStartTime,int rankEndTime) {
		List<UserRankInfo> rankList = null;
		
		if(AccountManager.getInstance(context).isOnLine())
		{
			String userRank =EastNewsPrefs.getString(context, "userRank", "");
			// A blank userRank means the self rank must be fetched first. The early return leaves
			// RankCallback to query the table and call sendSuccess, so the result is delivered
			// once.
			if(cz.msebera.android.httpclient.util.TextUtils.isBlank(userRank))
			{
				fetchRank(context, AccountManager.getInstance(context).getCurrentLoginInfo(context).getAccid(),handler);
				return ;

			}	else {
				parseSelfRank(userRank);
			}
				
		}
		CacheTableSql cacheTable = new CacheTableSql(context);
		int rankLimit = EastNewsPrefs.getInt(context, "rank_limit", 10);
		// Example: refreshRank(ctx, 2, 3, cb) with rank_limit 10 leads to query(2, 3, 10).
		rankList = cacheTable.query(rankStartTime, rankEndTime,rankLimit);
		handler.sendSuccess(new RankInfo(showSelf, selfBonus, rankList));
	}
	
	/**
	 * Each value from 1 to 3 gives a distinct product, so the pair selects one key. Example:
	 * showNum 2 and rankLimit 3 give product 6; 2 > 3 is false, so income_week is read. Another
	 * example: 3 and 1 give 3, and 3 > 1 is true, so share_all is read. In these keys, showNum 1,
	 * 2 and 3 pick yestoday, week and all, and rankLimit 1, 2 and 3 pick share, read and income.
	 * Products not listed leave selfBonus unchanged. Any exception, including from blank text or a
	 * missing key, is only printed.
	 */
	public void parseSelfRank(String rankJson){
		
		try {
			JSONObject json = new JSONObject(rankJson);
			
			boolean isReal = json.getBoolean("status");
			// showSelf is set before the status check, so a false status still updates it while
			// selfBonus stays as it was.
			showSelf = json.getBoolean("show_self");
			if(isReal && showSelf){
				JSONObject jsonDataItem = json.getJSONObject("self_data");
				
				switch (showNum*rankLimit) {
				case 1:
					selfBonus = jsonDataItem.getString("share_yestoday");
					break;
				case 2:
					if(showNum>rankLimit)
						selfBonus = jsonDataItem.getString("share_week");
					else
						selfBonus = jsonDataItem.getString("read_yestoday");
					break;
				case 3:
					if(showNum>rankLimit)
						selfBonus = jsonDataItem.getString("share_all");
					else
						selfBonus = jsonDataItem.getString("income_yestoday");
					break;
				
				case 4:
					selfBonus = jsonDataItem.getString("read_week");
					break;
				case 6:
					if(showNum>rankLimit)
						selfBonus = jsonDataItem.getString("read_all");
					else
						selfBonus = jsonDataItem.getString("income_week");
					break;
				
				case 9:
					selfBonus = jsonDataItem.getString("income_all");
					break;
					

				default:
					break;
				}
			}
			
			Log.e("tag", "userRank====>"+selfBonus);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * The null argument is the loading dialog. RankCallback wraps the handler so that the final
	 * RankInfo still reaches it.
	 */
	public void fetchRank(Context context, String accid,RankResponseHandler handler){
		 RankFetcher fetcher = new RankFetcher();
		 
		 fetcher.fetchRankList(context, accid, new RankCallback(context, null,handler));
		
	}
	
	/**
	 * All three outcomes deliver a RankInfo through listener.sendSuccess, so the cached list is
	 * shown even when the self-rank fetch fails. Only the success path parses userRank.
	 */
	class RankCallback extends ToastErrorCallback{
		RankResponseHandler listener;

		public RankCallback(Context context, Dialog loadingDialog,
				RankResponseHandler listener) {
			super(context, loadingDialog);
			this.listener = listener;
		}

		@Override
		public boolean OnSucess() {
			String userRank =EastNewsPrefs.getString(context, "userRank", "");
			//先解析个人的排名信息
			parseSelfRank(userRank);
			//然后从数据库中提取数据
			CacheTableSql cacheTable = new CacheTableSql(context);
			int rankLimit = EastNewsPrefs.getInt(context, "rank_limit", 10);
			// The local rankLimit, read from the preference, shadows the field.
			// RankManager.this.rankLimit is written out to pass the field as the second argument.
			List<UserRankInfo> list = cacheTable.query(showNum,RankManager.this.rankLimit,rankLimit);
			Log.e("tag", "listsize=====>"+list.size() +" "+rankLimit);
			RankInfo rank = new RankInfo(showSelf, selfBonus, list);
			listener.sendSuccess(rank) ;
			
			return super.OnSucess();
		}

		@Override
		public boolean onError() {
			CacheTableSql cacheTable = new CacheTableSql(context);
			int rankLimit = EastNewsPrefs.getInt(context, "rank_limit", 10);
			List<UserRankInfo> list = cacheTable.query(showNum,RankManager.this.rankLimit,rankLimit);
			RankInfo rank = new RankInfo(showSelf, selfBonus, list);
			listener.sendSuccess(rank) ;
			return super.onError();
		}

		@Override
		public boolean onNotWorkError() {
			CacheTableSql cacheTable = new CacheTableSql(context);
			int rankLimit = EastNewsPrefs.getInt(context, "rank_limit", 10);
			List<UserRankInfo> list = cacheTable.query(showNum,RankManager.this.rankLimit,rankLimit);
			RankInfo rank = new RankInfo(showSelf, selfBonus, list);
			listener.sendSuccess(rank) ;
			return super.onNotWorkError();
		}
	}

	/**
	 * Carries the two values that are handed back to loadRank once the response has been cached.
	 */
	class RankResponseHandler extends JsonParseCallback {

		int rankStartTime;

		int rankEndTime;

		public RankResponseHandler(Context context, int rankStartTime,int rankEndTime,
				AccountCallback callback) {
			super(context, callback);
			this.rankStartTime = rankStartTime;
			this.rankEndTime = rankEndTime;
			
		}

		@Override
		public void onObjectResponse(JSONObject json) throws JSONException {
			
			Log.e("tag", "response==>"+json);
			// When status is false, nothing is cached and rank_refrsh_time is not updated, so the
			// next refresh compares against the older time.
			boolean isReal = json.getBoolean("status");

			 if(!isReal)
			 {
				 sendError();
			 }else{
					
					// Nine arrays are read in a fixed order. Each item keeps its index within its
					// own array as its position, so positions restart at 0 for every array. A
					// missing array or key throws before anything is saved.
					List<UserRankInfo> infoList = new ArrayList<UserRankInfo>();
					// This local variable shadows the field. show_num is saved as rank_limit at
					// the end and does not change this.showNum.
					int showNum = json.getInt("show_num");
					JSONObject jsonData = json.getJSONObject("data");
					
					
					JSONArray jsonDataArrayDayShare = jsonData.getJSONArray("share_yestoday");
					
					for (int i = 0; i < jsonDataArrayDayShare.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayDayShare.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					JSONArray jsonDataArrayDayRead = jsonData.getJSONArray("read_yestoday");
					
					for (int i = 0; i < jsonDataArrayDayRead.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayDayRead.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					JSONArray jsonDataArrayDayIncome = jsonData.getJSONArray("income_yestoday");
					
					for (int i = 0; i < jsonDataArrayDayIncome.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayDayIncome.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					
					JSONArray jsonDataArrayWeekShare = jsonData.getJSONArray("share_week");
					
					for (int i = 0; i < jsonDataArrayWeekShare.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayWeekShare.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					JSONArray jsonDataArrayWeekRead = jsonData.getJSONArray("read_week");
					
					for (int i = 0; i < jsonDataArrayWeekRead.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayWeekRead.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					JSONArray jsonDataArrayWeekIncome = jsonData.getJSONArray("income_week");
					
					for (int i = 0; i < jsonDataArrayWeekIncome.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayWeekIncome.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					
					JSONArray jsonDataArrayShareAll = jsonData.getJSONArray("share_all");
					
					for (int i = 0; i < jsonDataArrayShareAll.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayShareAll.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					JSONArray jsonDataArrayReadAll = jsonData.getJSONArray("read_all");
					
					for (int i = 0; i < jsonDataArrayReadAll.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayReadAll.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					JSONArray jsonDataArrayIncomeAll = jsonData.getJSONArray("income_all");
					
					for (int i = 0; i < jsonDataArrayIncomeAll.length(); i++) {

						JSONObject jsonDataItem = jsonDataArrayIncomeAll.getJSONObject(i);
						
						String userName = jsonDataItem.getString("username");
						String userFace = jsonDataItem.getString("userface");
						String userBonus = jsonDataItem.getString("userbonus");
						int top = jsonDataItem.getInt("top_type");
						int cycle_type = jsonDataItem.getInt("cycle_type");
						infoList.add(new UserRankInfo(userName, userFace, userBonus, top,cycle_type,i));
					}
					
					// The preferences and table rows are written before loadRank, so loadRank
					// reads the new rank_limit and the new rows.
					EastNewsPrefs.saveInt(context, "rank_limit", showNum);
					//保存刷新当前排行榜的时间
					EastNewsPrefs.saveLong(context, "rank_refrsh_time", System.currentTimeMillis());
						CacheTableSql cacheTable = new CacheTableSql(context);
						cacheTable.insertAll(infoList);
					
					// refreshRank cleared userRank before this request, so when the user is online
					// this call fetches the self rank again.
					loadRank(context,RankResponseHandler.this,rankStartTime,rankEndTime);
			 }
		}
		
	}

}
