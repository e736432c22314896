/*
 * Asks the bonus-read endpoint for the account's bonus figures, posting only "accid". On stat 0
 * the handler copies bonus and yesterdaybonus into the caller's LoginInfo, saves it through
 * AccountManager and reports success. After that it starts a bonus config request. Any other stat
 * is passed to sendErrorCode.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.DefaultCallback;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.BonusMessageFetcher;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBonusRequest {

	public void requestLoginBonus(Context context,LoginInfo loginInfo,AccountCallback callback) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("accid", loginInfo.getAccid()));
		
		String url = UserUrls.bonusReadUrl;
		
		CommonParamRequest bonusRequest = new CommonParamRequest(context, url, params);
		
		bonusRequest.send(new LoginBonusResponseHandler(context, bonusRequest, loginInfo, callback));
	}
	
	/**
	 * Passes a null callback, so the result is only saved and not reported to a caller.
	 */
	public void requestLoginBonus(Context context,LoginInfo loginInfo) {
		LoginBonusRequest.this.requestLoginBonus(context,loginInfo,null);
	}


	
	/**
	 * Holds the same LoginInfo object the caller passed in and changes it in place.
	 */
	class LoginBonusResponseHandler extends JsonApiCallback{
		LoginInfo loginInfo;

		public LoginBonusResponseHandler(Context context,
				CommonParamRequest request, LoginInfo loginInfo,AccountCallback callback) {
			super(context, request,callback);
			
			this.loginInfo = loginInfo;
		}

		@Override
		public void onObjectResponse(JSONObject json) throws JSONException {
			int stat =  json.getInt("stat");
			if(stat == 0)
			{
				
				// The doubles are narrowed to float. A missing key throws JSONException before
				// anything is saved or reported.
				float bonus = (float) json.getDouble("bonus");
				loginInfo.setBonus(bonus);
				float yesterdaybonus=(float) json.getDouble("yesterdaybonus");
				loginInfo.setYesterdaybonus(yesterdaybonus);
				// Saves through the application context rather than the handler's context.
				AccountManager.getInstance(AppUtil.getAppContext()).saveLoginInfo(AppUtil.getAppContext(), loginInfo,-1);
				onSuccess();
				
				// The config fetch starts only after onSuccess has already run. Its outcome goes
				// to a DefaultCallback, not to the caller's callback.
				BonusMessageFetcher fetcher = new BonusMessageFetcher();
				
				fetcher.requestBonusConfig(context, new DefaultCallback(context,null));
				
			}else{
				sendErrorCode(stat);
			}
		}
		
	}
}
