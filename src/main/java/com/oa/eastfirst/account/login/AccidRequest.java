/*
 * Sends one account id to the bind-task address as a single-field request and hands the reply to a
 * LogCallback, so nothing comes back to the caller.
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

public class AccidRequest{

    public void submitAccid(Context context, String accid){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accid", accid));
        // LoginRequest calls this after a reply with reason 8, passing the accid taken from the
        // server's data list.
        new BaseRequest(context, MainUrls.bindTaskUrl,
                params).send(new LogCallback(context));
    }
}
