/*
 * Keeps a channel list per account in one file-cached map stored under "data" / "channel_sync".
 * The map key is "accid-" plus the account id when the user is online, or the bare "accid-" when
 * offline. getInstance must run before saveChannels or loadChannels, because it sets the static
 * AccountManager that both of them read. Saving reads the whole map, replaces one entry and writes
 * the whole map back.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.util.Log;

import com.shared.base.util.FileCache;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelCache {

	private static ChannelCache instance;
	private static AccountManager accountManager;

	/**
	 * Creates the instance on the first call. It reassigns accountManager on every call, so the
	 * latest context's manager is used.
	 */
	public static ChannelCache getInstance(Context context) {

		if (instance == null) {
			instance = new ChannelCache();
		}
		accountManager = AccountManager.getInstance(context);
		return instance;

	}

	/**
	 * 存储频道
	 */
	public void saveChannels(Context context, ArrayList<TitleInfo> channellist) {
		// Example: online with account id 42 gives "accid-42". Every offline session shares the
		// single "accid-" entry.
		String accid = "accid-";
		if (accountManager.isOnLine()) {
			accid += accountManager.getAccid();
		}
		Log.e("devtag", "accid=" + accid);

		// Read-modify-write: entries for other accounts are kept, and put replaces any earlier
		// list stored under the same key.
		HashMap<String, ArrayList<TitleInfo>> channelmap = loadChannelMap(context);
		channelmap.put(accid, channellist);
		FileCache.save(context, "data", "channel_sync", channelmap);
	}

	/**
	 * When nothing is stored yet, FileCache.load returns null and an empty map is returned
	 * instead, so callers can get and put without a null check.
	 */
	private HashMap<String, ArrayList<TitleInfo>> loadChannelMap(Context context) {
		HashMap<String, ArrayList<TitleInfo>> channelmap = null;
		channelmap = (HashMap<String, ArrayList<TitleInfo>>) FileCache.load(context,
				"data", "channel_sync");

		if (channelmap == null) {
			channelmap = new HashMap<String, ArrayList<TitleInfo>>();
		}
		return channelmap;

	}

	/**
	 * 读取频道
	 */

	public ArrayList<TitleInfo> loadChannels(Context context) {
		ArrayList<TitleInfo> channellist = null;

		String accid = "accid-";
		if (accountManager.isOnLine()) {
			accid += accountManager.getAccid();
		}

		try {
			HashMap<String, ArrayList<TitleInfo>> channelmap = loadChannelMap(context);
			// Returns null when this key has no entry or when loading throws; the exception is
			// only printed.
			channellist = channelmap.get(accid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channellist;

	}

}
