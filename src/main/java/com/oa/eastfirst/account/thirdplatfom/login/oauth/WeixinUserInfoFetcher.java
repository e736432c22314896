/*
 * Fetches a Weixin user's profile after OAuth login. fetchUserInfo builds an sns/userinfo URL and
 * sends it through UrlRequest. The inner callback reads nickname, avatar and sex from the JSON and
 * hands sendSuccess a LoginInfo that carries the original token.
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

public class WeixinUserInfoFetcher {

	public void fetchUserInfo(Context context,Oauth2AccessToken token,AccountCallback accountCallback){
		//设置通用请求参数
		StringBuilder sbRequestUrl = new StringBuilder("https://api.weixin.qq.com/sns/userinfo");
		sbRequestUrl.append("?access_token=").append(token.getToken());
		// The openid parameter is filled from the token's uid, so the caller must have stored the
		// Weixin openid in that field.
		sbRequestUrl.append("&openid=").append(token.getUid());
		String url =  sbRequestUrl.toString();
		UrlRequest urlRequest = new UrlRequest(context,url);
		urlRequest.send(new WeixinUserInfoCallback(context,token,accountCallback));
	}
	
	class WeixinUserInfoCallback extends JsonParseCallback{

		Oauth2AccessToken token;
		
		public WeixinUserInfoCallback(Context context,Oauth2AccessToken token,AccountCallback accountCallback) {
			super(context, accountCallback);
			this.token = token;
		}

		@Override
		public void onObjectResponse(JSONObject object)
				throws JSONException {
			// The value is discarded, but getString throws JSONException when openid is absent,
			// which stops parsing before sendSuccess.
			object.getString("openid");//用户在微信中的id
			String nick = object.getString("nickname");//昵称
			String headImgUrl = object.getString("headimgurl");//头像
			// sex is passed through as the API's integer with no remapping; getInt throws
			// JSONException if the field is missing or not numeric.
			int sex = object.getInt("sex");//性别
			LoginInfo loginInfo = new LoginInfo(4, token, sex, nick, "", headImgUrl, "");
			sendSuccess(loginInfo);
		}
		
	}
}
