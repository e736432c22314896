package cn.sharesdk.customshare;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * Shares to QQ friends or QZone through the Tencent SDK. The pack methods turn ShareParams into the
 * SDK's parameter bundle (keys of the SDK's QQShare/QzoneShare), with "type" telling
 * QQShareActivity which of the two it is; QQShareActivity hands the bundle back to set and share.
 */
public class ShareToTencent {
	/** QQShare.SHARE_TO_QQ_TYPE_DEFAULT and QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT: text, image and link. */
	private static final int TYPE_IMAGE_TEXT = 1;

	private Activity mActivity;
	private Tencent mTencent;
	private Bundle mQQParams;
	private Bundle mQZoneParams;

	public ShareToTencent(Activity activity) {
		mActivity = activity;
		// The Tencent instance comes from QQLoginActivity instead of being created here.
		mTencent = QQLoginActivity.getTencent(activity);
	}

	public Bundle packQQParams(ShareParams shareParams) {
		Bundle params = new Bundle();
		params.putInt("type", CustomShareHelper.TYPE_QQ);
		params.putInt("req_type", TYPE_IMAGE_TEXT);
		params.putString("title", shareParams.getTitle());
		params.putString("summary", shareParams.getText());
		params.putString("targetUrl", shareParams.getUrl());
		// QQ takes a single image. The local path is put whenever imageUrl is null or empty, even
		// if the path is null or empty too.
		if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
			params.putString("imageUrl", shareParams.getImageUrl());
		} else {
			params.putString("imageLocalUrl", shareParams.getImagePath());
		}
		// Only the QQ bundle carries appName, and the QZone bundle has none.
		params.putString("appName", mActivity.getString(R.string.app_name));
		return params;
	}

	public Bundle packQZoneParams(ShareParams shareParams) {
		Bundle params = new Bundle();
		params.putInt("type", CustomShareHelper.TYPE_QQZONE);
		params.putInt("req_type", TYPE_IMAGE_TEXT);
		params.putString("title", shareParams.getTitle());
		params.putString("summary", shareParams.getText());
		params.putString("targetUrl", shareParams.getUrl());
		// QZone takes a list of images. With neither image set, the list is sent empty, never
		// null.
		ArrayList<String> images = new ArrayList<String>();
		if (!TextUtils.isEmpty(shareParams.getImageUrl())) {
			images.add(shareParams.getImageUrl());
		} else if (!TextUtils.isEmpty(shareParams.getImagePath())) {
			images.add(shareParams.getImagePath());
		}
		params.putStringArrayList("imageUrl", images);
		return params;
	}

	/**
	 * The pack methods store nothing themselves. shareToQQ and shareToQZone send only the bundle
	 * last set here, or null if none was set.
	 */
	public void setQQShareParams(Bundle params) {
		mQQParams = params;
	}

	public void setQZoneShareParams(Bundle params) {
		mQZoneParams = params;
	}

	public void shareToQQ(IUiListener listener) {
		mTencent.shareToQQ(mActivity, mQQParams, listener);
	}

	public void shareToQZone(IUiListener listener) {
		mTencent.shareToQzone(mActivity, mQZoneParams, listener);
	}
}
