/*
 * Share dialog variant for inviting friends, built from an HTML string that the caller supplies.
 */
package cn.sharesdk.customshare;

import android.content.Context;

import com.oa.eastfirst.dialog.ShareDialog;

/**
 * 邀请好友分享,直接操作 html 效果为这个类
 */
public class CustomShareByDialogForInviteFriends extends CustomShareByDialog {
	/**
	 * Must be set through setHtml before showShareDialog, because the dialog builder reads it at
	 * creation time.
	 */
	private String mHtml;

	public CustomShareByDialogForInviteFriends(Context context, String btnName) {
		super(context, btnName);
	}
	public void setHtml(String html) {
		this.mHtml = html;
	}
	@Override
	public void showShareDialog(boolean qq, boolean qzone, boolean wechat, boolean wechatmoments, boolean sinaweibo, boolean copylink) {
		// Calling super first creates the share helper, which the base onClick needs once the
		// dialog is clickable.
		super.showShareDialog(qq, qzone, wechat, wechatmoments, sinaweibo, copylink);
		ShareDialog.Builder builder = new ShareDialog.Builder(mContext,  mHtml);
		builder.setClickListener(this);
		if (qzone) {
			builder.enableQzone();
		}
		if (qq) {
			builder.enableQq();
		}
		if (wechat) {
			builder.enableWechat();
		}
		if (wechatmoments) {
			builder.enableWechatMoments();
		}
		if (sinaweibo) {
			builder.enableSina();
		}
		if (copylink) {
			builder.enableCopy();
		}

		// Storing the dialog in the base field lets onClick dismiss it after a choice.
		mShareDialog = builder.create();
		mShareDialog.show();
	}


}
