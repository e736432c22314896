/*
 * Handles the reward-info reply for the invite screen. On success it parses the JSON, stores the
 * HTML body on the activity, sets the rule text, and shows the code-entry layout only when the
 * server status is true and the user registered at or after the limit time. A failed request hides
 * that layout.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.account.login.AccountManager;

import org.json.JSONObject;

/**
 * 用户积分奖励信息请求处理
 */
class BonusInfoResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final InviteFriendActivity activity;

    BonusInfoResponseHandler(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse,
                  Throwable e) {
        activity.codeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
    	String result = new String(responseBody);
		try {
			JSONObject obj = new JSONObject(result);
			boolean status = obj.getBoolean("status");
			String sender = obj.getString("sender_bonus");
			String geter = obj.getString("geter_bonus");
			activity.h5Content = obj.getString("html_base64ed");
			long limitTime = obj.getLong("limit_time");

			activity.setRuleText(sender, geter);

			// Parses the login's registration date as a long and compares it with limit_time; e.g.
			// 1500 >= 1000 passes. A non-numeric date throws and lands in the catch, leaving
			// visibility unchanged.
			boolean isRegisterTimeOk = Long.parseLong(AccountManager.getInstance(activity).getCurrentLoginInfo(activity).getRegDate()) >= limitTime;

			if (status && isRegisterTimeOk) {
				activity.codeLayout.setVisibility(View.VISIBLE);
			} else {
				activity.codeLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

}
