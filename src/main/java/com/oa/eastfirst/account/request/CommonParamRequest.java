/*
 * A POST request that appends app and device parameters, including a "key" token from
 * InstanceHolder, to the caller's parameters. When a reply reports stat 101, JsonApiCallback's
 * TokenRetryTask calls retry with a fresh key. retry swaps in that key and resends once; any later
 * call reports a null response to the listener instead.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.account.request.callback.FinishListener;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.helper.InstanceHolder;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommonParamRequest extends BaseRequest {

	/**
	 * Counts retry calls on this request: the first one resends and every later one gives up.
	 */
	private int retryCount = 0;
	private String token = InstanceHolder.getInstance().getCloudKey();
	/**
	 * Kept so setToken can remove the current key pair before adding the new one, leaving exactly
	 * one "key" parameter.
	 */
	private NameValuePair tokenPair = new BasicNameValuePair("key", token);

	public CommonParamRequest(Context context, String url, List<NameValuePair> params) {
		super(context, url, params);
		this.params.add(tokenPair);
		this.params.add(new BasicNameValuePair("Uid", AppUtil.getImei(context)));
		this.params.add(new BasicNameValuePair("AndroidId", DeviceUtil.getAndroidId(context)));
		this.params.add(new BasicNameValuePair("Appqid", EastNewsPrefs.getString(AppUtil.getAppContext(), "app_qid", null)));
		this.params.add(new BasicNameValuePair("Softname", AppConfig.softName));
		this.params.add(new BasicNameValuePair("SoftID", AppConfig.softId));
		this.params.add(new BasicNameValuePair("SoftVer", DeviceUtil.getVersionName(context)));
		this.params.add(new BasicNameValuePair("os", "Android"));
		this.params.add(new BasicNameValuePair("os_version", DeviceUtil.getSystemVersion()));
		// The device model is URL-encoded with the platform default charset before it is added.
		this.params.add(new BasicNameValuePair("Device", URLEncoder.encode(DeviceUtil.getDeviceModel())));
	}

	public void retry(String token, FinishListener callback) {

		retryCount++;
		if (retryCount > 1) {
			// A null response makes JsonApiCallback send error code -1.
			callback.onResponse(null);
		} else {
			setToken(token);
			this.send(callback);
		}

	}

	private void setToken(String token) {
		this.token = token;
		params.remove(tokenPair);
		tokenPair = new BasicNameValuePair("key", token);
		params.add(tokenPair);
	}
}
