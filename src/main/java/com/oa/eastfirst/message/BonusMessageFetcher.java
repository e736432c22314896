/*
 * Requests the message config from the server and, when its price_msg_limit differs from the value
 * stored under bonus_limit, stores the new limit and adds a bonus reminder message to
 * MessageManager. requestBonusConfig sends a request with no parameters. BonusConfigCallback
 * parses the JSON reply and reports to the caller's AccountCallback through onSuccess or
 * sendErrorCode.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusMessageFetcher {

	public void requestBonusConfig(Context context, AccountCallback callback) {
	
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String url = MainUrls.msgConfigUrl;

		BaseRequest req = new BaseRequest(context, url, params);
		req.send(new BonusConfigCallback(context, callback));
	}

	class BonusConfigCallback extends JsonParseCallback {

		public BonusConfigCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onObjectResponse(JSONObject responseObject)
				throws JSONException {
			// A false status goes to sendErrorCode with the server's own error_code, and a missing
			// status key throws JSONException.
			boolean isSucc = responseObject.getBoolean("status");

			if (isSucc) {
				JSONObject object = responseObject.getJSONObject("config");
				int newLimit = object.getInt("price_msg_limit");
				
				// The default of 0 means that the first config with a nonzero limit always
				// produces a reminder; e.g. stored 0 and server 500 adds a message and stores 500.
				int orgLimit = EastNewsPrefs.getInt(context, "bonus_limit", 0);
				// The config's time value forms the message id "bonus_" + time, so each distinct
				// time gives a distinct message id.
				String app_version=object.getString("time");
				if (orgLimit != newLimit) {
					try {
						String start_time=MessageInfo.formatTime(System.currentTimeMillis());
						double bonus=AccountManager.getInstance(context).getCurrentLoginInfo(context).getBonus()/100.0F;
						// 记录本次读取的config
						EastNewsPrefs.saveInt(context, "bonus_limit", newLimit);

						// BonusMessageInfo is resolved by reflection in MessageFactory; the
						// message is category 1, unread, has no read date and links to the mall
						// page.
						MessageInfo msg = MessageFactory.createMessage("bonus_"+app_version,
								1,
								"BonusMessageInfo", "积分兑换提醒",
									"您的积分收入已达兑换标准，快去商城兑换礼品吧！",
								false, start_time, "",AppConfig.mallUrl);

						MessageManager.getInstance(context).addMessage(msg);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
				
				// Runs whether or not the limit changed, so the caller sees success for any reply
				// whose status is true.
				this.onSuccess();

			} else {
				sendErrorCode(responseObject.getInt("error_code"));
			}
		}
	}
}
