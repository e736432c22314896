/*
 * Fetches the system message list and stores it through MessageManager. requestSystemMessages
 * sends the app version, stored qid, OEM and platform. SystemMessageCallback turns each msg_list
 * entry into a SystemMessageInfo and adds them all in one addMessages call. It then records
 * message_refresh_time, which MessageManager.scheduleRefresh reads to time the next run, and
 * reports success to the wrapped AccountCallback.
 */
package com.oa.eastfirst.message;

import android.content.Context;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.message.entity.MessageInfo;
import com.oa.eastfirst.message.entity.SystemMessageInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageFetcher {

	public void requestSystemMessages(Context context, AccountCallback callback) {
		String vername = DeviceUtil.getVersionName(context);
		// Reads qid through the application context, with a null default when none is stored.
		String qid = EastNewsPrefs.getString(AppUtil.getAppContext(),
				"app_qid", null);
		String app_oem = AppConfig.oem;
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair("appver", vername));
		params.add(new BasicNameValuePair("qid", qid));
		params.add(new BasicNameValuePair("oem", app_oem));
		params.add(new BasicNameValuePair("plantform", "Android"));
		String url = MainUrls.messageListUrl;

		BaseRequest req = new BaseRequest(context, url, params);
		req.send(new SystemMessageCallback(context, callback));
	}

	class SystemMessageCallback extends JsonParseCallback {

		public SystemMessageCallback(Context context, AccountCallback callback) {
			super(context, callback);
		}

		@Override
		public void onObjectResponse(JSONObject responseObject)
				throws JSONException {
			boolean isSucc = responseObject.getBoolean("status");

			if (isSucc) {
				List<MessageInfo> msgList = new ArrayList<MessageInfo>();
				JSONArray array = responseObject.getJSONArray("msg_list");

				MessageInfo msg = null;
				// A missing field in any entry throws JSONException before anything is stored, so
				// a partly bad list adds nothing.
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					String id = object.getString("id");
					String url = object.getString("url");
					String title = object.getString("title");
					String content = object.getString("content");
					String createTime = object.getString("show_time");
					// A show_detail of 0 blanks the url, so the message carries no link; any other
					// value keeps the link.
					if (object.getInt("show_detail") == 0) {
						url = "";
					}
					// Every message is category 0 and unread, with show_time as its creation date
					// and no read date.
					msg=new SystemMessageInfo(id, 0,
							title, content,false,createTime,"",url);
					
					msgList.add(msg);
				}
				// An empty msg_list still calls addMessages with an empty list and updates the
				// refresh time.
				MessageManager.getInstance(context).addMessages(msgList);

				long time = System.currentTimeMillis();
				EastNewsPrefs
						.saveLong(context, "message_refresh_time", time);

				this.onSuccess();

			} else {
				// A false status always reports -2 rather than a code from the server.
				sendErrorCode(-2);
			}
		}
	}
}
