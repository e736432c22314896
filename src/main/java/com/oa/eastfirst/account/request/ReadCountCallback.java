/*
 * Ignores the response content. Whenever a response or a failure arrives while an account is
 * online, it increments a per-account counter in EastNewsPrefs stored under "read_count" plus the
 * account id; for example, a stored 4 becomes 5.
 */
package com.oa.eastfirst.account.request;

import android.content.Context;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

public class ReadCountCallback extends MessageCallback {

	public ReadCountCallback(Context context) {
		super(context);
	}

	@Override
	public void onResponse(String response) {
		AccountManager manager = AccountManager
				.getInstance(AppUtil.getAppContext());
		if (manager.isOnLine()) {
			String id = manager.getAccid();
			int readCount = EastNewsPrefs.getInt(AppUtil.getAppContext(),
					"read_count" + id, 0);
			readCount = readCount + 1;
			EastNewsPrefs.saveInt(AppUtil.getAppContext(),
					"read_count" + id, readCount);
		}
	}
}
