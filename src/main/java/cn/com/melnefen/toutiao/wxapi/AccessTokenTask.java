/*
 * Background job that fetches a WeChat OAuth token reply from a prebuilt URL and copies its access
 * token, refresh token, expiry and openid into an Oauth2AccessToken. It hands that token to
 * ThirdPlatformLogin.login with this activity, then posts LoginSuccessNotifier to the main thread.
 * Every failure reports error code 2 through the activity's callback.
 */
package cn.com.melnefen.toutiao.wxapi;

import com.oa.eastfirst.account.thirdplatfom.ThirdPlatformLogin;
import com.oa.eastfirst.http.HttpHelper;
import com.oa.eastfirst.util.AppUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import org.json.JSONObject;

class AccessTokenTask
        implements Runnable {
    /**
     * Holds the complete token-request URL built by WXEntryActivity.requestAccessToken, not a bare
     * authorization code.
     */
    final String accessCode;
    final WXEntryActivity activity;

    AccessTokenTask(WXEntryActivity activity, String accessCode) {
        this.activity = activity;
        this.accessCode = accessCode;
    }

    @Override
    public void run() {

        // A null response and every later exception both end in onError(2), called on this worker
        // thread; only success is moved to the main thread.
        HttpHelper.Response response = HttpHelper.get(accessCode);
        if (response == null) {
            activity.callback.onError(2);
            return;
        }
        // JSONObject.getString and getLong throw when a key is missing or mistyped, so an
        // incomplete reply lands in the catch, as does any exception from login.
        try {
            String jsonStr = response.readText();
            JSONObject json = new JSONObject(jsonStr);
            String accessToken = json.getString("access_token");
            long expiresIn = json.getLong("expires_in");
            String refreshToken = json.getString("refresh_token");
            String openId = json.getString("openid");
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setUid(openId);
            token.setToken(accessToken);
            token.setRefreshToken(refreshToken);
            token.setExpiresIn(expiresIn + "");

            ThirdPlatformLogin.login(activity, 4, token);

            AppUtil.runOnMainThread(new LoginSuccessNotifier(this));
        } catch (Exception e) {
            e.printStackTrace();
            activity.callback.onError(2);
        }
    }
}
