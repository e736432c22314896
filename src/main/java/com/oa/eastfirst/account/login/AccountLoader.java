/*
 * Fetches the accounts bound to an account id and turns the JSON reply into a map from user type
 * to LoginInfo. loadAccountInfo posts the id and hands the reply to AccountInfoHandler. What the
 * handler does depends on accountType. With -1 it only delivers the map to the callback. With any
 * other value it saves the map as the current online account, requests the login bonus and signals
 * success. Stat 1 yields an empty map, and every other non-zero stat is passed on as an error
 * code.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.CommonParamRequest;
import com.oa.eastfirst.account.request.JsonApiCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoader {

	public void loadAccountInfo(Context context, String accid, int accountType, AccountCallback callback) {
    	final List<NameValuePair> params = new ArrayList<NameValuePair>(); 
    	params.add(new BasicNameValuePair("accid", accid));

    	String url = UserUrls.otherAccountsByUidUrl;
		CommonParamRequest request = new CommonParamRequest(context, url, params);
    	request.send(new AccountInfoHandler(context, request, callback, accountType));
	}
	
    /**
     * Carries the requested account type from loadAccountInfo to the moment the reply arrives.
     */
    class AccountInfoHandler extends JsonApiCallback{
    	int accountType;
    	public AccountInfoHandler(Context context, CommonParamRequest request, AccountCallback callback, int accountType){
    		super(context, request, callback);
    		this.accountType = accountType;
    	}
    	
		@Override
		public void onObjectResponse(JSONObject result) throws JSONException {
			int stat = result.getInt("stat");
			if(stat == 0){
				// On success the "msg" field holds the uid, and every LoginInfo built below shares
				// it.
				String uid = result.getString("msg");
				Map<Integer, LoginInfo> accountMap = new HashMap<Integer, LoginInfo>();
				JSONArray data = result.getJSONArray("data");
				String accId = AccountManager.getInstance(context).getAccid();
				for(int i = 0; i < data.length(); i++){
					JSONObject objAccount = data.getJSONObject(i);
					int usertype = objAccount.getInt("usertype");
					String loginname = objAccount.getString("loginname");
					String binddate = objAccount.getString("binddate");
					String nickname = objAccount.getString("nickname");
					String figureurl = objAccount.getString("figureurl");
					LoginInfo loginInfo = new LoginInfo(uid, loginname, nickname, "", 
							false, 0, "", figureurl, "", accId, 
							usertype, null, binddate, "");
					// Entries are keyed by usertype, so when two entries in the reply have the
					// same usertype, the later one replaces the earlier.
					accountMap.put(usertype, loginInfo);
				}
				if(accountType != -1){
					AccountInfo accountInfo = new AccountInfo(accountMap, true, accountType);
					accountInfo.setAccid(accId);
					accountInfo.setNeedAutoLogin(true);
					accountInfo.setOnLine(true);
					AccountManager.getInstance(context).saveAccount(context, accountInfo, 0);
					// The login info handed to the bonus request is read back from AccountManager
					// after the save above, so it reflects the account just stored.
					LoginInfo loginInfo = AccountManager.getInstance(context).getCurrentLoginInfo(context);
					LoginBonusRequest bonusRequest = new LoginBonusRequest();
				    bonusRequest.requestLoginBonus(AppUtil.getAppContext(), loginInfo);        
					onSuccess();
				}else{
					sendSuccess(accountMap);
				}
			}else if(stat == 1){
				sendSuccess(new HashMap<Integer, LoginInfo>());
			}else{
				sendErrorCode(stat);
			}
		}
    	
    }
	
}
