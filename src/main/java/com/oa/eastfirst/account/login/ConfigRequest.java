/*
 * Fetches a config from regActiveUrl with no parameters. When status is true, it parses the nested
 * config string, stores three boolean flags plus the raw config text in EastNewsPrefs, and then
 * passes status to sendSuccess. Status is passed on in both cases.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.JsonParseCallback;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @ClassName: ConfigRequest 
 * @Description: 配置请求
 */
public class ConfigRequest {
	
	/** 
	 * @Description: 获取配置，status为true时保存配置
	 * @param context
	 * @param callback 
	 */
	public void fetchConfig(Context context, AccountCallback callback) {
		
		String url = MainUrls.regActiveUrl;
		BaseRequest request = new BaseRequest(context, url, null);
		request.send(new ConfigResponseHandler(context, callback));
	}
	
	class ConfigResponseHandler extends JsonParseCallback{

		public ConfigResponseHandler(Context context,
				AccountCallback successCallback) {
			super(context, successCallback);
		}

		@Override
		public void onObjectResponse(JSONObject response) throws JSONException {
			
			boolean status = response.getBoolean("status");
			if (status) {
				String config = response.getString("config");
				// config arrives as a JSON string inside the response and is parsed a second time;
				// a missing show_s_window throws JSONException before any preference is written.
				JSONObject obj = new JSONObject(config);
				boolean show_s_window = obj.getBoolean("show_s_window");
				// Inside this branch status is always true, so both of these flags are stored as
				// true.
				EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "contril_dialog", status);
				EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_Activity_Time", status);
				EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_Activity_NeedShow", show_s_window);
				EastNewsPrefs.saveString(AppUtil.getAppContext(), "config", config);
			}
			// A false status is still delivered as a success carrying false, with the stored
			// preferences left unchanged.
			sendSuccess(status);
		}
		
	}

}
