/*
 * Handles the reply to an invite-code bonus request and reports the result in a 2000 ms toast.
 */
package com.oa.eastfirst.activity;

import com.oa.eastfirst.ui.widget.MToast;

import org.json.JSONException;
import org.json.JSONObject;

class UserCenterBonusResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler
{
    final UserCenterActivity activity;

    UserCenterBonusResponseHandler(UserCenterActivity activity)
    {
	this.activity = activity;
    }

    /**
     * A failure is dropped without any message to the user.
     */
    @Override
    public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers,
            byte[] responseBody, Throwable error)
    {
    }

    @Override
    public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers,
            byte[] responseBody)
    {
	// The body is decoded with the platform default charset. A reply with no boolean "status", or
	// a true status without "bonus", throws JSONException, which is printed, and no toast is
	// shown.
	String result = new String(responseBody);

	try
	{
	    JSONObject jo = new JSONObject(result);
	    boolean stat = jo.getBoolean("status");
	    if (stat)
	    {
		String bonus = jo.getString("bonus");
		MToast.showToast(activity,
			String.format("恭喜您获得%s积分", bonus), 2000);
	    } else
	    {
		MToast.showToast(activity, "邀请码错误，请到我的-邀请码页面再次输入邀请码", 2000);
	    }
	} catch (JSONException e)
	{
	    e.printStackTrace();
	}
    }
}
