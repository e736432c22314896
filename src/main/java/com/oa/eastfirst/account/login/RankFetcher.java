/*
 * Requests the current user's own rank record from selfTopListUrl, posting "accid". The raw JSON
 * text is stored under the preference key "userRank", where RankManager later reads and parses it.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RankFetcher {
	
	public void fetchRankList(Context context,String accid,AccountCallback callback){
		
		String url = MainUrls.selfTopListUrl;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("accid", accid));
		
		BaseRequest baseRequest = new BaseRequest(context, url, params);
		baseRequest.send(new RankFetchHandler(context, callback));
		
	}
	
	class RankFetchHandler extends JsonParseCallback{

		public RankFetchHandler(Context context, AccountCallback callback) {
			super(context, callback);
		}

		/**
		 * The response is stored without checking its "status" field. parseSelfRank reads that
		 * field later, when it parses the stored text.
		 */
		@Override
		public void onObjectResponse(JSONObject json) {
			Log.e("tag", "response==>"+json);
			 EastNewsPrefs.saveString(context, "userRank", json.toString());
			onSuccess();
		}
		
	}

}
