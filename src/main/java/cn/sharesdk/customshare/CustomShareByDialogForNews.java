/*
 * Share dialog for news. Each platform click in onClick calls postLog2Server, which builds a
 * tab-separated log line from device, app and account data, sends it through passLogToService and
 * increments a stored share counter. When the user is logged in, passLogToService also sends
 * point-reporting requests, and the first-share request goes out only once per account.
 */
package cn.sharesdk.customshare;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.RequestParams;
import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.PointUrls;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.DeviceUtil;

/**
 * 新闻,并且显示带加载log
 */
public class CustomShareByDialogForNews extends CustomShareByDialog {
	private String mNewsType = null;
	/**
	 * 分享日志中上报的分享链接参数
	 */
	private String mLogShareUrl = null;

    /**
     * When false, postLog2Server returns before any reporting or counting happens.
     */
    private boolean mNeedLog = true;

	public CustomShareByDialogForNews(Context context, String btnName) {
		super(context, btnName);
	}
	public void setNewsType(String mNewsType) {
		this.mNewsType = mNewsType;
	}

	public void setLogShareUrl(String mLogShareUrl) {
		this.mLogShareUrl = mLogShareUrl;
	}

    public void setNeedLog(boolean needLog) {
        this.mNeedLog = needLog;
    }

    @Override
    public void showShareDialog(boolean qq, boolean qzone, boolean wechat, boolean wechatmoments, boolean sinaweibo, boolean copylink) {
		super.showShareDialog(qq, qzone, wechat, wechatmoments, sinaweibo, copylink);

		ShareDialog.Builder builder = new ShareDialog.Builder(mContext);
		builder.setOnClickListener(this);

		if (qzone) {
			builder.hasQZone();
		}
		if (qq) {
			builder.hasQQ();
		}
		if (wechat) {
			builder.hasWX();
		}
		if (wechatmoments) {
			builder.hasWXZ();
		}
		if (sinaweibo) {
			builder.hasSina();
		}
		if (copylink) {
			builder.hasClip();
		}

		mShareDialog = builder.create();
		mShareDialog.show();
	}

	@Override
	protected void postLog2Server(String platform) {
		super.postLog2Server(platform);


        if (!mNeedLog) {
            return;
        }

        // A news type containing a dot is replaced by null for the rest of this object's life, and
        // it is then written as "null" in later log lines.
        if (!TextUtils.isEmpty(mNewsType)) {
            if(mNewsType.contains(".")) {
                mNewsType = null;
            }
        }

        String fontsize = EastNewsPrefs.getString(AppUtil.getAppContext(), "", null);

        AccountManager manager = AccountManager.getInstance(mContext);
        LoginInfo loginInfo = manager.getCurrentLoginInfo(mContext);

        // Both stay null when the user is offline and appear as "null" in the log line.
        String accid = null;
        String account = null;
        if (manager.isOnLine()) {
            accid = loginInfo.getAccid();
            account = loginInfo.getAccount();
        }
        // Despite the variable name, this holds the network type reported by
        // DeviceUtil.getNetType.
        String model = DeviceUtil.getNetType(AppUtil.getAppContext());
        String appVersion = BaseApplication.appVersion;
        String channel = AppConfig.appTypeId;
        String subChannel = AppConfig.subChannel;
        String versionName = DeviceUtil.getVersionName(mContext);
        String androidVersion = "Android";
        String tagOpen = BaseApplication.tagOpen;

        // Fourteen fields in a fixed order, separated by tabs; adding or moving one shifts the
        // position of every field after it.
        String logParams = appVersion + "\t"
                + fontsize + "\t"
                + channel + "\t"
                + subChannel + "\t"
                + versionName + "\t"
                + androidVersion + "\t"
                + tagOpen + "\t"
                + accid + "\t"
                + account + "\t"
                + platform + "\t"
                + mNewsType + "\t"
                + mLogShareUrl + "\t"
                + model + "\t"
                + AppConfig.extraLogInfo;
		Log.e("tag", "logparams===>" + logParams);
        passLogToService(logParams);

        // This runs at click time, before the helper starts the share, so the count grows whenever
        // a logged platform is tapped.
        incrementShareCount();

	}

	/**
	 * 分享成功次数加一
	 */
	private void incrementShareCount(){
		// A read followed by a save, for example 3 becomes 4; it is not atomic across concurrent
		// callers.
		int count = EastNewsPrefs.getInt(AppUtil.getAppContext(), "share_success_count", 0);
		EastNewsPrefs.saveInt(AppUtil.getAppContext(), "share_success_count", ++count);
	}

    protected void passLogToService(String logParams) {
        AccountManager manager = AccountManager.getInstance(mContext);
        if (manager.isOnLine()) {
            LoginInfo loginInfo = manager.getCurrentLoginInfo(mContext);

            // The flag is keyed per accid and cleared before the request is sent, so the
            // first-share request goes out at most once per account whether or not it succeeds.
            if (EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "is_first_share" +loginInfo.getAccid(), true)) {
                EastNewsPrefs.saveBoolean(AppUtil.getAppContext(), "is_first_share" +loginInfo.getAccid(), false);
                StatReporter.sendRequest(RequestParams.buildEncodedParams(PointUrls.firstShareUrl));
            }

            StatReporter.sendRequest(RequestParams.buildEncodedParams(PointUrls.shareUrl));
        }

        // Sent whether or not the user is logged in.
        StatReporter.sendEncodedCode(logParams);
    }
}
