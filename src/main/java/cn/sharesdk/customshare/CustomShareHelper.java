/*
 * Starts the actual share for each platform from a ShareParams object that the dialog owns. The
 * constructor compresses the app icon into PNG bytes, used as a default WeChat thumbnail. QQ and
 * QZone shares go through QQShareActivity with parameters packed by ShareToTencent, and Sina goes
 * through SinaShareActivity. WeChat messages are sent directly through LoginChecker.wxApi,
 * sometimes after loading a thumbnail asynchronously. Every path that starts a share sets the
 * static IS_SHARING flag.
 */
package cn.sharesdk.customshare;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.util.BitmapLoader;
import com.oa.eastfirst.util.BitmapLoadListener;
import com.oa.eastfirst.account.thirdplatfom.login.LoginChecker;
import com.oa.eastfirst.activity.SinaShareActivity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.ImageLoader;
import com.oa.eastfirst.util.DeviceUtil;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 底层分享提供
 * 
 */
public class CustomShareHelper {
	/**
	 * The WeChat types are used directly as req.scene, so 0 and 1 must match the WeChat SDK's
	 * session and timeline scenes.
	 */
	public static final int TYPE_WECHART = 0;
	public static final int TYPE_WECHATMOMENTS = 1;
	/**
	 * These reuse the values 0 and 1; QQShareActivity compares the bundle's "type" entry against
	 * TYPE_QQ.
	 */
	public static final int TYPE_QQ = 0;
	public static final int TYPE_QQZONE = 1;

	/**
	 * A process-wide flag that is set to true whenever a share is started; this class never resets
	 * it.
	 */
	public static boolean IS_SHARING = false;

	private ShareParams mShareParams;
	private Context mContext;
	private byte[] mThumb;

	public CustomShareHelper(Context context, ShareParams mShareParams) {
		this.mContext = context;
		this.mShareParams = mShareParams;
		// Called only for its side effects; the result is discarded. The cast requires an Activity
		// context.
		LoginChecker.getInstance((Activity) mContext);
		Bitmap bitmapThumb = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_east);
		mThumb = ImageLoader.compressToPng(bitmapThumb);
		// Recycling is done only after compression, so mThumb keeps its own bytes.
		bitmapThumb.recycle();


	}
	/**
	 * 剪贴板API
	 */
	@SuppressLint("NewApi")
	public void copyToClipboard(String text){
		try {
			// android.content.ClipboardManager and ClipData are available only from API 11, so
			// older systems get a "not supported" toast instead.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setPrimaryClip(ClipData.newPlainText("simple text", text));
				MToast.showToast(mContext, R.string.share_copy_sucess, Toast.LENGTH_SHORT, false);
			} else {
				MToast.showToast(mContext, R.string.system_not_support, Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MToast.showToast(mContext, R.string.share_copy_failure, Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 分享到QQ
	 */
	public void shareToQQ() {

		// With no network, only an error toast is shown and no activity starts.
		if (!DeviceUtil.isNetworkAvailable(mContext)) {
			MToast.showToast(mContext, R.string.http_network_error, Toast.LENGTH_SHORT, false);
		} else {
			Intent intent = new Intent();
			intent.putExtras(new ShareToTencent((Activity) mContext).packQQParams(mShareParams));
			intent.setClass(mContext, QQShareActivity.class);
			mContext.startActivity(intent);
			IS_SHARING = true;
			MToast.showToast(mContext, R.string.sharing, Toast.LENGTH_SHORT, false);
		}
	}

	public void shareToQZone() {
		if (!DeviceUtil.isNetworkAvailable(mContext)) {
			MToast.showToast(mContext, R.string.http_network_error, Toast.LENGTH_SHORT, false);
		} else {
			Intent intent = new Intent();
			intent.putExtras(new ShareToTencent((Activity) mContext).packQZoneParams(mShareParams));
			intent.setClass(mContext, QQShareActivity.class);
			mContext.startActivity(intent);
			IS_SHARING = true;
			MToast.showToast(mContext, R.string.sharing, Toast.LENGTH_SHORT, false);
		}
	}

	/**
	 * 分享到微信
	 * 
	 * @param type 0为微信好友 1为微信朋友圈
	 */
	public void shareToWechat(int type) {
		if (!DeviceUtil.isNetworkAvailable(mContext)) {
			MToast.showToast(mContext, R.string.http_network_error, Toast.LENGTH_SHORT, false);
		} else {
			// With no image path, the thumbnail is loaded from the image URL asynchronously. With
			// a local image path set, the prebuilt app-icon thumbnail is used instead of that
			// image.
			if(TextUtils.isEmpty(mShareParams.getImagePath())){
				getShareImageByteArrayForWeChat(type);
			}else {
				shareToWechat(type, mThumb);
			}
		}
	}
	/**
	 * 分享到微信
	 * @param type 0为微信好友 1为微信朋友圈
	 * @param thumbData 分享图标
	 */
	private void shareToWechat(int type, byte[] thumbData) {
		// 初始化一个WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mShareParams.getUrl();

		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);

		// 微信稿件标题
		if(type == TYPE_WECHART) {
			msg.title = mShareParams.getTitle();
		}else {
			msg.title = mShareParams.getSubTitle();
		}
		// 微信稿件正文部分
		msg.description = mShareParams.getText();

		// A null or empty thumbnail leaves the message without thumbData, so the share still goes
		// out.
		if (thumbData != null && thumbData.length > 0) {
			msg.thumbData = thumbData;
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id for this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = type;

		// Relies on LoginChecker.wxApi having been set up before any WeChat share.
		LoginChecker.wxApi.sendReq(req);
		IS_SHARING = true;
	 MToast.showToast(mContext, R.string.sharing, Toast.LENGTH_SHORT, false);
	}

	public void shareToSina() {
		if (!DeviceUtil.isNetworkAvailable(mContext)) {
			MToast.showToast(mContext, R.string.http_network_error, Toast.LENGTH_SHORT, false);
		} else {
			Intent intent = new Intent();
			// Sina receives the share text, not the title, as its "share_title" extra.
			intent.putExtra("share_title", mShareParams.getText());
			intent.putExtra("share_img", mShareParams.getImageUrl());
			intent.putExtra("share_url", mShareParams.getUrl());
			//代表从哪里分享的文字
			intent.putExtra("from",mShareParams.getFrom());

			intent.setClass(mContext, SinaShareActivity.class);
			mContext.startActivity(intent);
			IS_SHARING = true;
		}
	}

	/**
	 * 获取微信分享的二进制byte[]
	 */
	private void getShareImageByteArrayForWeChat(int type) {

		String stringPath = mShareParams.getImagePath();
		// On the path from shareToWechat the image path is empty, so the image URL is what gets
		// loaded.
		if (TextUtils.isEmpty(stringPath)) {
			stringPath = mShareParams.getImageUrl();
		}
		if (!TextUtils.isEmpty(stringPath)) {
			// The share is sent later, from onLoadFinish. If neither a path nor a URL is set, the
			// share goes out at once without a thumbnail.
			BitmapLoader.load(mContext, stringPath, new WechatShareDownLoadImageListener(type));
		} else {
			shareToWechat(type, null);
		}
	}

	/**
	 * 加载网络图片监听器
	 * 
	 * 
	 */
	class WechatShareDownLoadImageListener implements BitmapLoadListener {

		/**
		 * Remembers the WeChat scene until the image load finishes.
		 */
		private int type;

		public WechatShareDownLoadImageListener(int type) {
			this.type = type;
		}

		@Override
		public void onLoadFinish(Bitmap bitmap) {
			// 转成byte数组
			byte[] bytes = ImageLoader.compressToJpeg(bitmap, false);

			shareToWechat(type, bytes);
		}
	}
}
