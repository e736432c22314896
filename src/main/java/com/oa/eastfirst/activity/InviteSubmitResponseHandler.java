/*
 * Handles the reply to an invite code submission; both the success and failure callbacks first
 * dismiss the progress dialog. A true status shows the awarded bonus in a toast, reveals the
 * reward view and hides the input layout. A false status maps the server code to a short toast,
 * and a network failure shows a retry message.
 */
package com.oa.eastfirst.activity;

import android.view.View;

import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppUtil;

import org.json.JSONObject;

/**
 * 提交邀请码响应处理
 */
class InviteSubmitResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
    final InviteFriendActivity activity;

    InviteSubmitResponseHandler(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        activity.progressDialog.dismiss();
        String result = new String(responseBody);
        try {
            JSONObject obj = new JSONObject(result);
            boolean status = obj.getBoolean("status");
            if (status) {
                String bonus = obj.getString("bonus");
                MToast.showToast(activity, String.format("恭喜您获得%s积分", bonus), 3000);
                activity.rewardView.setVisibility(View.VISIBLE);
                activity.inputCodeLayout.setVisibility(View.GONE);
            } else {
                // Codes 0, 2 and 3 give the same invalid-code message and code 1 gives the
                // self-invite message; any other code shows nothing.
                int code = obj.getInt("code");
                switch (code) {
                    case 0:
                        AppUtil.showShortToast("请填写有效的邀请码");
                        break;
                    case 1:
                        // 自己不可以邀请自己
                        AppUtil.showShortToast("自己不可以邀请自己");
                        break;
                    case 2:
                        AppUtil.showShortToast("请填写有效的邀请码");
                        break;
                    case 3:
                        AppUtil.showShortToast("请填写有效的邀请码");
                        break;
                }
            }
        } catch (Exception e) {
            // Bad JSON or a missing field is only logged; the progress dialog is already closed by
            // this point.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
        activity.progressDialog.dismiss();
        AppUtil.showShortToast("网络开小差了，请稍后重试");
    }
}
