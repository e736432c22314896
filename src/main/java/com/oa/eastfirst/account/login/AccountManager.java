/*
 * Keeps the app's single in-memory account record. It is loaded from the file cache on first use
 * and written back through saveAccount, which also sends a numbered reason through NotifyCenter.
 * The record maps platform numbers to login entries and marks one platform as current. With no
 * record, most getters return null, false or -1. Login, logout, unbinding and the upgrade of an
 * older single-login record all end in saveAccount, so storage, the field and listeners stay in
 * step.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import cn.com.melnefen.toutiao.R;

import com.androidquery.AQuery;
import com.shared.base.util.FileCache;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.helper.AQueryFactory;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.util.Map;
import java.util.Map.Entry;

public class AccountManager {

	private AccountInfo accountInfo;
	private AQuery imageQuery;
	private static AccountManager instance;

	private AccountManager(Context context) {
		this.loadFromStorage(context);
		this.imageQuery = AQueryFactory.createAQuery(AppUtil
				.getAppContext());
	}

	/**
	 * Reads the object cached under "data"/"user". An older stored LoginInfo is wrapped into a new
	 * record as platform 1, bound, online and auto-login, then saved back with reason 10. If that
	 * LoginInfo has an empty accid, the method returns after creating the empty AccountInfo, so
	 * the field is non-null but holds no login.
	 */
	private void loadFromStorage(Context context) {
		Object obj = FileCache.load(context, "data","user");
		if (obj!=null) {
			if (obj instanceof LoginInfo) {
				LoginInfo loginInfo = (LoginInfo) obj;
				loginInfo.setPlatform(1);
				loginInfo.setBinding(true);
				this.accountInfo = new AccountInfo();
				String accid = loginInfo.getAccid();
				Log.e("tag", "lastacc===>" + accid + " "
						+ loginInfo.isBinding());
				if (TextUtils.isEmpty(accid))
					return;
				this.accountInfo.setAccid(loginInfo.getAccid());
				this.accountInfo.setOnLine(true);
				this.accountInfo.setNeedAutoLogin(true);
				this.accountInfo.setCurPlatform(1);
				this.accountInfo.putLoginInfo(loginInfo);
				this.saveAccount(context, this.accountInfo,
						10);
			}else if(obj instanceof AccountInfo) {
				this.accountInfo = (AccountInfo) obj;
			}

		} 

	}

	/**
	 * The context given on the first call is the one used to load storage; later contexts are
	 * ignored.
	 */
	public static AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context);
		}
		return instance;
	}

	public int getCurPlatform() {
		return this.accountInfo != null ? this.accountInfo.getCurPlatform()
				: -1;
	}

	public LoginInfo getCurrentLoginInfo(Context context) {

		if (accountInfo == null) {
			return null;
		}
		LoginInfo usedLoginInfo = null;
		int curPlatform = this.accountInfo.getCurPlatform();
		// Gives null when the current platform has no entry in the map.
		usedLoginInfo = this.accountInfo.getAccountMap().get(curPlatform);
		return usedLoginInfo;
	}

	public Map<Integer, LoginInfo> getAccountMap(Context context) {

		return accountInfo != null ? this.accountInfo.getAccountMap() : null;
	}

	public LoginInfo getLoginInfo(int platform) {

		return accountInfo != null ? this.accountInfo.getAccountMap().get(
				platform) : null;
	}

	public AccountInfo getAccountInfo() {
		return this.accountInfo;
	}

	/**
	 * Stores the record, makes it the live one and sends reason as the event code: removeLogin
	 * passes 9, clearSession passes 2, and saveLoginInfo passes its changeType.
	 */
	public void saveAccount(Context context, AccountInfo ac, int reason) {
		// 非调试模式下不保存平台3、4、5的登录信息
		if (!MainUrls.debugMode) {
			Map<Integer, LoginInfo> accountMap = ac.getAccountMap();
			if (accountMap.containsKey(4))
				accountMap.remove(4);

			if (accountMap.containsKey(5))
				accountMap.remove(5);

			if (accountMap.containsKey(3))
				accountMap.remove(3);
		}
		FileCache.save(context, "data","user",ac);
		this.setAccountInfo(ac);
		NotifyCenter.getInstance().sendEvent(reason);
	}

	public String getAccid() {
		return accountInfo == null ? null : accountInfo.getAccid();
	}

	public boolean isNeedAutoLogin() {
		return accountInfo == null ? false : accountInfo.isNeedAutoLogin();
	}

	public void setNeedAutoLogin(boolean autologin) {
		this.accountInfo.setNeedAutoLogin(autologin);
	}

	public void saveLoginInfo(Context context, LoginInfo info, int changeType) {
		if (this.accountInfo == null) {
			this.accountInfo = new AccountInfo();
		}
		accountInfo.putLoginInfo(info);

		// Only changeType 0 or 1 switches the current platform to the new entry; other types just
		// add the entry.
		if (changeType == 1
				|| changeType == 0)
			accountInfo.setCurPlatform(info.getPlatform());

		saveAccount(context, accountInfo, changeType);
	}

	public void removeLogin(Context context, int loginType) {
		this.accountInfo.removeLoginInfo(loginType);
		this.saveAccount(context, accountInfo, 9);
	}

	public void setAccountInfo(AccountInfo accountInfo) {
		this.accountInfo = accountInfo;
	}

	public String getAccidText() {
		return DeviceUtil.mapDigitsToLetters(getAccid());
	}

	public boolean isOnLine() {
		return accountInfo == null ? false : accountInfo.isOnLine();
	}

	public boolean hasAccid() {
		return accountInfo != null && accountInfo.getAccid() != null;
	}

	public void logout(Context context) {
		this.clearSession(context, 13);
	}

	/**
	 * Saves with reason 2 whatever the flag. Only flag 13, which logout uses, also turns off
	 * auto-login, so the next start does not sign in again.
	 */
	public void clearSession(Context context, int flag) {
		if (accountInfo == null)
			return;
		if (flag == 13) {
			accountInfo.setNeedAutoLogin(false);
		}
		com.oa.eastfirst.util.EastNewsPrefs.saveString(context, "userRank", "");
		accountInfo.setOnLine(false);
		this.saveAccount(context, accountInfo, 2);
	}

	public LoginInfo getLatestLoginInfo(Context context) {
		int curPlatform = accountInfo.getCurPlatform();
		LoginInfo latestInfo = getCurrentLoginInfo(context);
		// Only for current platform 1 are the other entries scanned. The one whose regDate string
		// is greater by compareTo is kept, so dates are ordered as text.
		if (curPlatform == 1) {
			for (Entry<Integer, LoginInfo> entry : accountInfo
					.getAccountMap().entrySet()) {
				LoginInfo info = entry.getValue();
				// The platform-1 entry is the starting pick, so it is not compared with itself.
				if (info.getPlatform() == 1) {
					continue;
				}
				String regDate = latestInfo.getRegDate();
				latestInfo = (info.getRegDate().compareTo(regDate) > 0) ? info
						: latestInfo;
			}
		}
		return latestInfo;
	}

	public void loadHeadIcon(ImageView faceView, LoginInfo loginInfo) {
		String imageUrl = loginInfo.getFigureurl();
		// Outside debug mode the URL is blanked, so a local icon is always chosen there. Platforms
		// other than 1 get the default icon. Platform 1 gets the boy icon for sex 1, the girl icon
		// for sex 2, and the default otherwise.
		imageUrl = MainUrls.debugMode ? imageUrl
				: "";
		if (TextUtils.isEmpty(imageUrl)) {
			if (loginInfo.getPlatform() != 1) {
				faceView.setImageResource(R.drawable.headicon_default);
			} else {
				int sex = loginInfo.getSex();
				int resid = sex == 1 ? R.drawable.headico_boy
						: sex == 2 ? R.drawable.headico_girl
								: R.drawable.headicon_default;
				faceView.setImageResource(resid);
			}
		} else {
			// AQuery loads the picture with the memory cache off and the file cache on.
			imageQuery.id(faceView).image(imageUrl, false, true);
		}
	}

}
