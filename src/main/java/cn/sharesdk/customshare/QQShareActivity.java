/*
 * Short-lived activity that runs a QQ or QZone share. CustomShareHelper starts it with a bundle
 * packed by ShareToTencent. init reads "type" from that bundle and starts the matching share,
 * attaching a listener that forwards results to CustomPlatformActionListener toasts.
 * onActivityResult passes the returned data to the Tencent SDK, which calls that listener, and
 * then finishes the activity.
 */
package cn.sharesdk.customshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 专为QQ/QQ空间分享而建.<br>
 * 
 */
public class QQShareActivity extends Activity {
	Bundle mShareParams;
	ShareIUiListener mQQShareListener;
	private ShareToTencent mShareToTencent;
	int mType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		mShareParams = this.getIntent().getExtras();
		// Started without extras, the activity closes immediately without sharing.
		if (mShareParams == null) {
			finish();
		} else {
			// Bundle.getInt returns 0 for a missing key, so a bundle without "type" takes the QQ
			// path; any value other than 0 goes to QZone.
			mType = mShareParams.getInt("type");
			mShareToTencent = new ShareToTencent(this);
			if(mType == CustomShareHelper.TYPE_QQ) {
				mQQShareListener = new ShareIUiListener("QQ", new CustomPlatformActionListener(this));
				mShareToTencent.setQQShareParams(mShareParams);
				mShareToTencent.shareToQQ(mQQShareListener);
			}
			else {
				mQQShareListener = new ShareIUiListener("QZONE", new CustomPlatformActionListener(this));
				mShareToTencent.setQZoneShareParams(mShareParams);
				mShareToTencent.shareToQZone(mQQShareListener);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// This has to run before finish so the listener receives the result while the activity is
		// still alive.
		Tencent.onActivityResultData(requestCode, resultCode, data,mQQShareListener);
		
		finish();
	}

	class ShareIUiListener implements IUiListener {
		PlatformActionListener platformActionListener;
		/**
		 * Either "QQ" or "QZONE", passed on to every callback.
		 */
		String platformName;
		public ShareIUiListener(String platformName,PlatformActionListener platformActionListener) {
			this.platformActionListener = platformActionListener;
			this.platformName = platformName;
		}
		@Override
		public void onCancel() {
			platformActionListener.onCancel(platformName, 0);
		}
		@Override
		public void onComplete(Object response) {
			// The response is parsed as JSON and an integer result is read from it. Zero reports
			// completion; any other value, a missing key or a parse failure reports an error.
			String str = response.toString();
			try {
				JSONObject jsonObject = new JSONObject(str);
				int resultInt = jsonObject.getInt("");
				if (resultInt == 0) {
					platformActionListener.onComplete(platformName, 0, null);
				} else {
					platformActionListener.onError(platformName, 0, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
				platformActionListener.onError(platformName, 0, null);
			}
		}
		@Override
		public void onError(UiError error) {
			platformActionListener.onError(platformName, 0, null);
		}
	}
}
