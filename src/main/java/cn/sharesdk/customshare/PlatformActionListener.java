/*
 * Callback contract for share outcomes; each method receives the platform name and an action code.
 */
package cn.sharesdk.customshare;

import java.util.HashMap;

/**
 * 回调
 */
public interface PlatformActionListener {
	public void onCancel(String platform, int action);
	public void onComplete(String platform, int action, HashMap<String, Object> res);
	public void onError(String platform, int action, Throwable t);
}
