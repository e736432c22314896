/*
 * Fetches a Weibo user's profile after OAuth login and turns it into a LoginInfo. fetchUserInfo
 * builds a users/show.json GET URL from the token's access token and uid and sends it through
 * UrlRequest. The inner callback parses the returned JSON object and passes the result to
 * sendSuccess. The same token object is carried into the callback, so the LoginInfo it produces
 * holds the token used for the request.
 */
package com.oa.eastfirst.account.thirdplatfom.login.oauth;

import android.content.Context;

import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.domain.LoginInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserInfoFetcher {

	public void fetchUserInfo(Context context,Oauth2AccessToken token,AccountCallback accountCallback){
		//设置通用请求参数
		StringBuilder sbRequestUrl = new StringBuilder("https://api.weibo.com/2/users/show.json");
		sbRequestUrl.append("?access_token=").append(token.getToken());
		sbRequestUrl.append("&uid=").append(token.getUid());
		String url =  sbRequestUrl.toString();
		UrlRequest urlRequest = new UrlRequest(context,url);
		urlRequest.send(new WeiboUserInfoCallback(context,token,accountCallback));
	}
	
	class WeiboUserInfoCallback extends JsonParseCallback{

		Oauth2AccessToken token;
		
		public WeiboUserInfoCallback(Context context,Oauth2AccessToken token,AccountCallback accountCallback) {
			super(context, accountCallback);
			this.token = token;
		}

		@Override
		public void onObjectResponse(JSONObject object)
				throws JSONException {
			// The id value is discarded, but getString throws JSONException when a key is missing,
			// so a response without id fails here before any LoginInfo is sent.
			object.getString("id");//用户在微博中的id
			String nick = object.getString("screen_name");//昵称
			String headImgUrl = object.getString("profile_image_url");//头像
			String gender = object.getString("gender");//性别
			// Gender strings map as m to 1, w to 2, and any other value, including an empty
			// string, to 0.
			int sex = 0;
			if(gender.equals("m")){//男性
				sex = 1;
			}else if(gender.equals("w")){//女性
				sex = 2;
			}
			// The first argument is 5 here, while the Weixin fetcher passes 4; the nick and avatar
			// come from this response and the token from the request.
			LoginInfo loginInfo = new LoginInfo(5, token, sex, nick, "", headImgUrl, "");
			sendSuccess(loginInfo);
		}
		
	}
}
