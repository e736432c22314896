/*
 * Connects a WebView page to native screens. injectJsInterface exposes a JavascriptInterface
 * object as window.jsInterface. The page calls that object with tags that open app activities,
 * with share data that opens the share dialog, or with a URL for the integral page. callJavascript
 * works in the other direction: it runs a page function and passes the result back to the same
 * window.jsInterface object. All navigation starts activities from the Activity given to the
 * constructor.
 */
package com.oa.eastfirst.util.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

import cn.com.melnefen.toutiao.R;
import cn.sharesdk.customshare.CustomShareByDialogForNews;

import com.oa.eastfirst.account.thirdplatfom.login.LoginChecker;
import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.activity.FavoritesActivity;
import com.oa.eastfirst.activity.FeedbackActivity;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.LoginActivity;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.MessageListActivity;
import com.oa.eastfirst.activity.SettingActivity;
import com.oa.eastfirst.activity.SmsVerifyActivity;
import com.oa.eastfirst.activity.UpdateActivity;
import com.oa.eastfirst.util.AppUtil;
import com.tencent.tauth.Tencent;

public class JavaScriptHelper {
    /**
     * The constructor casts the context to Activity, so any other Context throws
     * ClassCastException.
     */
    Activity activity;
    private String url;

    public JavaScriptHelper(Context context) {
        this.activity = (Activity) context;
    }

    public class JavascriptInterface {
        Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void goToViewWithTag(String tag) {
            System.out.println("tag=" + tag);
            if ("tag:newslist".equals(tag)) {
                openNewsList();
            } else if ("tag:my".equals(tag)) {
                openMyPage();
            } else if ("tag:favorite".equals(tag)) {
                openFavorites();
            } else if ("tag:message".equals(tag)) {
                openMessages();
            } else if ("tag:feedback".equals(tag)) {
                openFeedback();
            } else if ("tag:setting".equals(tag)) {
                openSettings();
            } else if ("tag:signin".equals(tag)) {
                openLogin();
            } else if ("tag:forgetpwd".equals(tag)) {
                openForgotPassword();
            } else if ("tag:changepwd".equals(tag)) {
                openUpdate();
            } else if ("tag:signup".equals(tag)) {
                openSignUp();
            } else if ("tag:bindmobile".equals(tag)) {
                openBindMobile();
            }
        }

        @android.webkit.JavascriptInterface
        public void shareWithWebdata(String data) {
            Log.e("tag", "shareParams===>" + data);
            shareWithWebdata2(data);
        }

        @android.webkit.JavascriptInterface
        public void newWebViewWithUrl(String data) {
            Log.e("xxfigo", "newWebViewWithUrl="+data);
            openIntegralPage(data);
        }

        @android.webkit.JavascriptInterface
        public void backToLastView() {
        }

        @android.webkit.JavascriptInterface
        public void backToNotWebView() {
        }
    }

    @SuppressLint("JavascriptInterface")
    public void injectJsInterface(WebView webView) {
        // Registers under the name jsInterface, which the script built by callJavascript calls as
        // window.jsInterface.
        webView.addJavascriptInterface(new JavascriptInterface(activity), "jsInterface");
    }

    /**
     * Expects four fields in order: image URL, title, text and link, joined by the separator the
     * regex matches. Fewer fields throw ArrayIndexOutOfBoundsException, and a null string throws
     * NullPointerException; both are caught below, so no dialog appears.
     */
    public void shareWithWebdata2(String data) {
        try {
            String[] ts = data.split("@#\\u0024");
            String imageurl = ts[0];
            String title = ts[1];
            String text = ts[2];
            String url = ts[3];
            CustomShareByDialogForNews customShareByDialogForNews = new CustomShareByDialogForNews(activity, "5");
            customShareByDialogForNews.setTitle(title);
            customShareByDialogForNews.setText(text);
            customShareByDialogForNews.setImageUrl(imageurl);
            customShareByDialogForNews.setDefaultShareType();
            customShareByDialogForNews.setUrl(url);
            customShareByDialogForNews.setNeedLog(false);

            LoginChecker loginChecker = LoginChecker.getInstance(activity);
            Tencent tencent = QQLoginActivity.getTencent(activity);
            boolean showSina = false;
            boolean showWechat1 = false;
            boolean showQQ1 = false;
            // isWechatAvailable sets showWechat1 and showQQ1, and isSupportSSOLogin sets showSina;
            // the remaining dialog flags are passed as fixed values.
            if (loginChecker.isWechatAvailable()) {
                showWechat1 = true;
                showQQ1 = true;
            }
            if (tencent.isSupportSSOLogin(activity)) {
                showSina = true;
            }
            customShareByDialogForNews.showShareDialog(false, showSina, showWechat1, showQQ1, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 执行网页中的同名js函数，并把结果交给jsInterface
     */
    @SuppressLint("NewApi")
    public void callJavascript(WebView webView, String functionName, boolean hasParam) {
        Log.e("tag", "url=====>" + url);
        // For functionName "getInfo" without a param, this builds
        // javascript:(function(){getInfo(); window.jsInterface.getInfo();  })(), which calls the
        // page function and then the bridge method of the same name.
        String param = "javascript:(function(){" + functionName + "(); window.jsInterface." + functionName + "();  })()";
        if (hasParam) {
            // With hasParam, the page function's return value is kept in params and passed on,
            // e.g. window.jsInterface.getInfo(params).
            param = "javascript:(function(){var params =" + functionName + "(); window.jsInterface." + functionName + "(params);  })()";
        }
        // evaluateJavascript exists from API 19 and hands the script's result to
        // JavaScriptCallback; older versions run the javascript: URL through loadUrl, which
        // returns nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.evaluateJavascript(param, new JavaScriptCallback(this));
        } else {
            webView.loadUrl(param);
        }
    }

    /**
     * 打开资讯tab页
     */
    public void openNewsList() {
        Intent i = new Intent(activity, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity to the front and finishes the activities above
        // it. Type 0 selects the news tab; openMyPage uses 1.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("type", 0);
        activity.startActivity(i);
    }

    /**
     * 打开我tab页
     */
    public void openMyPage() {
        Intent i = new Intent(activity, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("type", 1);
        activity.startActivity(i);
    }

    /**
     * 打开收藏
     */
    public void openFavorites() {
        Intent favoriteIntent = new Intent(activity, FavoritesActivity.class);
        activity.startActivity(favoriteIntent);
    }

    /**
     * 打开消息列表
     */
    public void openMessages() {
        Intent messageIntent = new Intent(activity, MessageListActivity.class);
        activity.startActivity(messageIntent);
    }

    /**
     * 打开设置
     */
    public void openSettings() {
        Intent settingIntent = new Intent(activity, SettingActivity.class);
        activity.startActivity(settingIntent);
    }

    /**
     * 打开意见反馈
     */
    public void openFeedback() {
        Intent feedBackIntent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(feedBackIntent);
    }

    /**
     * 打开登录主页面
     */
    public void openLogin() {
        Intent loginIntent = new Intent(activity, LoginActivity.class);
        activity.startActivity(loginIntent);
    }

    /**
     * 打开注册
     */
    public void openSignUp() {
        Intent registerIntent = new Intent(activity, SmsVerifyActivity.class);
        activity.startActivity(registerIntent);
    }

    /**
     * 打开修改密码
     */
    public void openUpdate() {
        Intent updateIntent = new Intent(activity, UpdateActivity.class);
        activity.startActivity(updateIntent);
    }

    /**
     * 打开忘记密码
     */
    public void openForgotPassword() {
        Intent intent = new Intent(activity, SmsVerifyActivity.class);
        // Uses the same activity as openSignUp. Type 1 here and 2 in openBindMobile select the
        // mode, while sign-up sends no type.
        intent.putExtra("type", 1);
        activity.startActivity(intent);
    }

    /**
     * 打开绑定手机
     */
    public void openBindMobile() {
        Intent intent = new Intent(activity, SmsVerifyActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        // The slide animation applies to the transition just started.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * 打开积分中心相关url
     */
    public void openIntegralPage(String url) {
        // The intent is built with the application context but launched from the activity, so it
        // opens in the current task.
        Intent integralIntent = new Intent(AppUtil.getAppContext(), IntegralActivity.class);
        integralIntent.putExtra("url", url);
        activity.startActivity(integralIntent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

}
