/*
 * Base class for share dialogs. Callers first fill one shared ShareParams through the setters.
 * They then call showShareDialog; subclasses override its six-flag form, call super so a
 * CustomShareHelper is built over those params, and then build and show the dialog. Clicks on the
 * dialog come back to onClick, which logs the button, calls the postLog2Server hook, starts the
 * matching share through the helper and dismisses the dialog.
 */
package cn.sharesdk.customshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.thirdplatfom.login.LoginChecker;
import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.tencent.tauth.Tencent;

class CustomShareByDialog implements View.OnClickListener {

	protected Context mContext;
	protected Dialog mShareDialog;
	private CustomShareHelper mCustomShareHelper;
	protected ShareParams mShareParams;
	/**
	 * Passed to ButtonClickLogger as the name of the button that opened the dialog.
	 */
	protected String mBtnName = null;

	protected CustomShareByDialog(Context context, String btnName) {
		mBtnName = btnName;
		mContext = context;
		mShareParams = new ShareParams();
	}

	public void setTitle(String title) {
		mShareParams.setTitle(title);
	}

	public void setText(String text) {
		mShareParams.setText(text);
	}

	public void setImageUrl(String imgUrl){
		mShareParams.setImageUrl(imgUrl);
	}

	public void setImagePath(String imagePath) {
		mShareParams.setImagePath(imagePath);
	}

	public void setUrl(String url){
		mShareParams.setUrl(url);
	}

	public void setDefaultShareType() {
		mShareParams.setShareType(4);
	}

	public void setFrom(int from) {
		mShareParams.setFrom(from);
	}

	public void setSubTitle(String subTitle) {
		mShareParams.setSubTitle(subTitle);
	}

	public void showShareDialog(boolean qq, boolean qzone, boolean wechat, boolean wechatmoments, boolean sinaweibo, boolean copylink){
		// The helper keeps this same ShareParams object, so setters called later still change what
		// gets shared. onClick needs this helper, so showShareDialog must run before any click.
		mCustomShareHelper = new CustomShareHelper(mContext, mShareParams);
	}

	public void showShareDialog() {
		// Both casts require an Activity context; any other Context throws ClassCastException.
		LoginChecker loginChecker = LoginChecker.getInstance((Activity) mContext);
		Tencent tencent = QQLoginActivity.getTencent(mContext);
		boolean wechatenable = loginChecker.isWechatAvailable();
		boolean tencentenable = tencent.isSupportSSOLogin((Activity) mContext);
		// QQ and QZone are both gated on QQ SSO support, and WeChat and Moments are both gated on
		// WeChat availability. Sina and copy are always enabled.
		showShareDialog(tencentenable, tencentenable, wechatenable, wechatenable, true, true);
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View view) {
		switch (view.getId()) {
		// Copies the account's accid text. Unlike the other cases, it neither logs the button nor
		// reports to the server.
		case R.id.tv_copy:{//sdk 11 以上.必须
			String stringBuilder =  AccountManager.getInstance(mContext).getAccidText();
			mCustomShareHelper.copyToClipboard(stringBuilder);
		}
		break;
		case R.id.iv_share_sina:{
			ButtonClickLogger.logButtonClick(mBtnName, "sina");
			postLog2Server("sina");
			mCustomShareHelper.shareToSina();
		}
			break;
		case R.id.iv_share_weixinpengyou:{
			ButtonClickLogger.logButtonClick(mBtnName, "weChatZone");
			postLog2Server("weChatZone");
			mCustomShareHelper.shareToWechat(CustomShareHelper.TYPE_WECHATMOMENTS);
		}
			break;
		case R.id.iv_share_weixin:{
			ButtonClickLogger.logButtonClick(mBtnName, "weChat");
			postLog2Server("weChat");
			mCustomShareHelper.shareToWechat(CustomShareHelper.TYPE_WECHART);
		}
			break;
		case R.id.iv_share_qq:{
			ButtonClickLogger.logButtonClick(mBtnName, "QQ");
			postLog2Server("QQ");
			mCustomShareHelper.shareToQQ();
		}
			break;
		case R.id.iv_share_qzone:{
			ButtonClickLogger.logButtonClick(mBtnName, "QQZone");
			postLog2Server("QQZone");
			mCustomShareHelper.shareToQZone();
		}
			break;
		// Builds the copied text from the share prefix, the share text and the URL. It reports
		// "clipboard" to the server but does not log a button click.
		case R.id.iv_share_clipboard:{//sdk 11 以上.必须
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append( AppConfig.sharePrefix).append("").append(mShareParams.getText()).append("")
			.append(mShareParams.getUrl());
			mCustomShareHelper.copyToClipboard(stringBuilder.toString());
			postLog2Server("clipboard");
		}
			break;
		default:
			break;
		}
		// Runs after every click, including unknown view ids, so any tap on the dialog closes it.
		if(mShareDialog!=null){
			mShareDialog.dismiss();
		}
	}

	/**
	 * Does nothing here. Subclasses override it to report each platform choice, and onClick calls
	 * it before the share starts.
	 */
	protected void postLog2Server(String type) {
	}
}
