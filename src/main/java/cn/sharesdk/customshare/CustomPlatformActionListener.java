/*
 * Turns each share outcome into a short toast message: failure, completion or cancellation. The
 * platform name, action code, result map and error passed to each callback are ignored.
 */
package cn.sharesdk.customshare;

import android.content.Context;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.util.AppUtil;

import java.util.HashMap;

/**
 * 回调
 */
public class CustomPlatformActionListener implements PlatformActionListener {

	/**
	 * Used only to resolve the toast strings, so it must still be valid when a callback arrives.
	 */
	private Context mContext;

	/**
	 * 构造函数
	 * @param context
	 */
    public CustomPlatformActionListener(Context context) {
        super();
        this.mContext = context;
    }

    /**
     * 当失败的时候
     */
    @Override
    public void onError(String platform, int action, Throwable t) {
    	AppUtil.showShortToast(mContext.getResources().getString(R.string.share_failed));
    }

    /**
     * 当分享完成的时候
     */
    @Override
    public void onComplete(String platform, int action, HashMap<String, Object> res) {
    	AppUtil.showShortToast(mContext.getResources().getString(R.string.share_completed));

    }

    /**
     * 当取消的时候
     */
    @Override
    public void onCancel(String platform, int action) {
    	AppUtil.showShortToast(mContext.getResources().getString(R.string.share_canceled));

    }
}
