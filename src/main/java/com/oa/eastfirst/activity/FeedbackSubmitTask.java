/*
 * Sends the feedback form: the suggestion, a combined contact string and device details are posted
 * to the feedback URL. The result goes back to the main thread as FeedbackSubmitFailedRunnable
 * when there is no response, or as FeedbackSubmitSuccessRunnable carrying the reply text.
 */
package com.oa.eastfirst.activity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;

class FeedbackSubmitTask implements Runnable {
	
	final FeedbackActivity owner;
	
	FeedbackSubmitTask(FeedbackActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		// Packs three contact fields into one value: qq 111, contact 222 and account 333 give
		// qq:111/phone:222/registerphone:333. A null field shows up as the text null.
		String contact = ("qq:" + owner.qq + "/phone:" + owner.contact + "/registerphone:" + owner.account);
		Log.e("tag", new StringBuilder("contact===>").append(contact).toString());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("suggestMsg", owner.suggestion));
		params.add(new BasicNameValuePair("contactWay", contact));
		params.add(new BasicNameValuePair("systemVersion", DeviceUtil.getSystemVersion()));
		params.add(new BasicNameValuePair("phoneModel", DeviceUtil.getDeviceModel()));
		params.add(new BasicNameValuePair("appVersion", DeviceUtil.getVersionName(owner)));
		params.add(new BasicNameValuePair("phoneNum", DeviceUtil.getPhoneNumber(owner)));
		HttpHelper.Response res = HttpHelper.post(MainUrls.feedbackUrl, params);
		if (res == null) {
			AppUtil.runOnMainThread(new FeedbackSubmitFailedRunnable(this));
		} else {
			String result = res.readText();
			Log.e("tag", new StringBuilder("result===>").append(result).toString());
			AppUtil.runOnMainThread(new FeedbackSubmitSuccessRunnable(this, result));
		}
	}

}
