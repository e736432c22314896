/*
 * Fetches the bonus history total for an account id and passes the "bonusall" value to the
 * callback as a String. The request goes through CommonParamRequest. On stat 0 the handler sends
 * the value, and any other stat produces a generic error with no message or code.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.util.Log;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusHistoryLoader {

	public void loadHistory(Context context, String accid, AccountCallback callback){
    	final List<NameValuePair> params = new ArrayList<NameValuePair>(); 
    	params.add(new BasicNameValuePair("accid", accid));

    	String url = UserUrls.bonusHistoryUrl;
		CommonParamRequest request = new CommonParamRequest(context, url, params);
    	request.send(new BonusHistoryHandler(context, request, callback));
	}
	
	class BonusHistoryHandler extends JsonApiCallback{

		public BonusHistoryHandler(Context context,
				CommonParamRequest request, AccountCallback callback) {
			super(context, request, callback);
		}

		@Override
		public void onObjectResponse(JSONObject result) throws JSONException {
			Log.e("tag", "history====>"+result);
	    	int stat = result.getInt("stat");
	    	if(stat == 0){
	    		String history = result.getString("bonusall");
	    		// The cast to Object makes overload resolution pick a sendSuccess that accepts
	    		// Object.
	    		sendSuccess((Object) history);
	    	}else{
	    		sendError();
	    	}
		}
		
	}
	
}
