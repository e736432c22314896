/*
 * Reports a device's mid to statMipushUrl together with the app version under the key ime and the
 * parameters from the inherited addCommonParams. The result goes only to a LogCallback, so nothing
 * reaches the caller.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.LogCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** 
 * @ClassName: DeviceReportRequest 
 * @Description: 上报设备请求 
 */
public class DeviceReportRequest extends AccountRequestBase{

	/** 
	 * @Description: 上报设备mid信息
	 * @param context 
	 * @param mid
	 */
	public void reportDevice(Context context, String mid) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair param = new BasicNameValuePair("ime", BaseApplication.appVersion);
		params.add(param);
		
		param = new BasicNameValuePair("mid", mid);
		params.add(param);
		
		// Common parameters are appended after ime and mid, so they follow those two in list
		// order.
		addCommonParams(context, params);
		
		String url = MainUrls.statMipushUrl;
		BaseRequest request = new BaseRequest(context, url, params);
		request.send(new LogCallback(context));
	}
	
}
