/*
 * Requests one page of bonus records for an account and turns the JSON reply into a list of
 * BonusDetailInfo for the callback. The date window runs from 100 days ago to tomorrow, with 20
 * records per page. loadDetails stores page and queryType on the loader, and the handler reads
 * them when the reply arrives, so it sees the values from the latest loadDetails call.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.BonusDetailInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusDetailLoader {

	int page;
	int queryType;
	
	public void loadDetails(Context context, String accid, int querytype, int page, AccountCallback callback){
		this.page = page;
		this.queryType = querytype;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Calendar calendar = Calendar.getInstance();
		// The lenient Calendar normalises an out-of-range day: on day 31 of a 31-day month, day 32
		// rolls over to day 1 of the next month.
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
		String enddate = sdf.format(calendar.getTime());
		Calendar startCalendar = Calendar.getInstance();
		// A negative day rolls back the same way: on day 5, day -95 lands 100 days earlier in an
		// earlier month.
		startCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH) - 100);
		String startdate = sdf.format(startCalendar.getTime());
		Log.e("tag", "startdate==>"+startdate);
    	List<NameValuePair> params = new ArrayList<NameValuePair>(); 
    	params.add(new BasicNameValuePair("accid", accid));
    	params.add(new BasicNameValuePair("querytype", querytype+""));
    	params.add(new BasicNameValuePair("startdate", startdate));
    	params.add(new BasicNameValuePair("enddate", enddate));
    	params.add(new BasicNameValuePair("pagesize", "20"));
    	params.add(new BasicNameValuePair("page", page+""));

    	String url = UserUrls.bonusDetailUrl;
		CommonParamRequest request = new CommonParamRequest(context, url, params);
    	request.send(new BonusDetailHandler(context, request, callback));
	}

	class BonusDetailHandler extends JsonApiCallback{

		public BonusDetailHandler(Context context,
				CommonParamRequest request, AccountCallback callback) {
			super(context, request, callback);
		}

		@Override
		public void onObjectResponse(JSONObject result) throws JSONException {
	    	int stat = result.getInt("stat");
	    	List<BonusDetailInfo> details = new ArrayList<BonusDetailInfo>();
	    	if(stat == 0){
	    		// The first page gets an empty placeholder entry at the front, so its list is one
	    		// entry longer than the records returned.
	    		if(page == 1 ){
					BonusDetailInfo sumInfo = new BonusDetailInfo("", 0, 0, 0, "", "");
					details.add(sumInfo);
	    		}
				JSONArray data = result.getJSONArray("data");
				for(int i = 0; i < data.length(); i++){
					JSONObject object = data.getJSONObject(i);
					String mem = object.getString("mem");
					long dt = object.getLong("dt");
					int detailType = object.getInt("detailtype");
					int actionType = object.getInt("actiontype");
					int bonus = object.getInt("bonus");
					String mem02 = object.getString("mem02");
					// Records whose bonus is zero or negative are dropped.
					if(bonus > 0){
						String sign;
						// queryType 1 gets a "+" prefix and any other query type gets "-", so a
						// bonus of 30 shows as "+30" or "-30".
						if(queryType == 1){
							sign = "+";
							sign = sign + bonus;
						}else{
							sign = "-";
							sign = sign + bonus;
						}
						BonusDetailInfo bonusDetailInfo = new BonusDetailInfo(mem, dt, detailType, actionType, sign, mem02);
						details.add(bonusDetailInfo);
					}
				}
				Log.e("tag", "===>"+details.size());
				sendSuccess(details);
			}else if(stat == 2){
				// Stat 2 delivers an empty list, without the first-page placeholder, instead of an
				// error.
				sendSuccess(details);
			}else{
				// Any other stat forwards the server's "msg" text as the error message.
				sendErrorMessage(result.getString("msg"));
			}
		}
	}
	
}
