/*
 * Reports an account id to the first-login endpoint as a single "accid" form parameter, sending it
 * through BaseRequest with a LogCallback, so the caller gets no result back and nothing here reads
 * the reply.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.oa.eastfirst.account.request.BaseRequest;
import com.oa.eastfirst.account.request.LogCallback;
import com.oa.eastfirst.config.MainUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AccidSubmitter {

    public void submitAccid(Context context, String accid){
        final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", accid));
        String url = MainUrls.firstLoginUrl;
        new BaseRequest(context, url, params).send(new LogCallback(context));
    }
	
}
