/*
 * Receives WeChat SDK callbacks. onCreate and onNewIntent hand the intent to LoginChecker.wxApi,
 * which calls onReq or onResp with this activity as handler. Authorization results either report
 * errors or start a code-for-token exchange on the ExecutorHolder executor. Share results go to a
 * CustomPlatformActionListener. AccessTokenTask later reads this activity's callback field, even
 * after the activity has finished.
 */
package cn.com.melnefen.toutiao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.sharesdk.customshare.CustomPlatformActionListener;

import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformConfig;
import com.oa.eastfirst.account.thirdplatfom.login.LoginChecker;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.net.ExecutorHolder;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Assigned from LoginChecker.loginCallback on each authorization response and read later by
     * AccessTokenTask and LoginSuccessNotifier.
     */
    AccountCallback callback;
    CustomPlatformActionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(LoginChecker.wxApi != null) {
            LoginChecker.wxApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the handler sees the latest response
        // rather than the one that started the activity.
        setIntent(intent);
        LoginChecker.wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {


        int type = baseResp.getType();

        // type 1: authorization response
        if(type == 1) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            LoginActivity.loginPending = true;
            // Must be assigned before the switch, because both the error branches and the
            // background task read this field.
            callback = LoginChecker.loginCallback;
            switch (resp.errCode) {
                case -5:
                case -4:
                case -3:
                    callback.onError(2);
                    break;
                case -2:
                    callback.onError(1);
                    break;
                case 0:
                    // resp.token is sent as the code= parameter of the exchange request; errCodes
                    // not listed fall to default and notify the callback of nothing.
                    String accessToken = resp.token;
                    requestAccessToken(accessToken);
                    break;
                default:
                    break;
            }
        }

        // type 2: result of a message sent to WeChat
        if(type == 2) {
            listener =
                    new CustomPlatformActionListener(WXEntryActivity.this);
            switch (baseResp.errCode) {
                case 0:
                    listener.onComplete("", 0, null);
                    break;
                case -2:
                    listener.onCancel("", 0);
                    break;
                // -4 and every unlisted code both end in onError.
                case -4:
                    listener.onError("", 0, null);
                    break;
                default:
                    listener.onError("", 0, null);
                    break;
            }

        }

        // Runs for every response type, so the activity closes while a token request may still be
        // in flight.
        finish();

    }

    public void requestAccessToken(String accessCode) {
        // Example: code ABC gives
        // ?appid=<wxAppId>&secret=<wxAppSecret>&code=ABC&grant_type=authorization_code after the
        // endpoint, with values appended without URL encoding.
        StringBuilder sb = new StringBuilder("https://api.weixin.qq.com/sns/oauth2/access_token");
        sb.append("?appid=").append(ThirdPlatformConfig.wxAppId).append("&");
        sb.append("secret=").append(ThirdPlatformConfig.wxAppSecret).append("&");
        sb.append("code=").append(accessCode).append("&");
        sb.append("grant_type=authorization_code");
        String url = sb.toString();
        ExecutorHolder.getInstance().execute(new AccessTokenTask(this, url));
    }
}
