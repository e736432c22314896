package com.oa.eastfirst.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.customshare.CustomPlatformActionListener;

import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Shares to Sina Weibo through the Weibo SDK: the text (extra "share_title") and the link
 * ("share_url") go out as one post; the outcome is told as the QQ share tells its own, then the
 * screen closes.
 */
public class SinaShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String title = getIntent().getStringExtra("share_title");
		String url = getIntent().getStringExtra("share_url");

		TextObject textObject = new TextObject();
		// Without a url the post is the title alone; with one, a space joins them, e.g. "A" and
		// "u" give "A u".
		textObject.text = TextUtils.isEmpty(url) ? title : title + " " + url;
		WeiboMultiMessage message = new WeiboMultiMessage();
		message.textObject = textObject;
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time serves as the request's transaction id.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = message;

		IWeiboShareAPI weiboApi = WeiboShareSDK.createWeiboAPI(this, ThirdPlatformConfig.sinaAppKey);
		// Registered before sending, as the request goes out under this app key.
		weiboApi.registerApp();
		// Only a send that could not start is reported here, as an error with code 0.
		if (!weiboApi.sendRequest(this, request)) {
			new CustomPlatformActionListener(this).onError("SINA", 0, null);
		}
		// The screen closes right away, whether the request went out or not.
		finish();
	}
}
