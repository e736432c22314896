/*
 * Holds one user's account state: a map of login records keyed by platform number, the platform
 * now in use, online and auto-login flags, and sign-in data. Records enter through putLoginInfo,
 * which keys each one by its own platform. They leave the bound state through removeLoginInfo,
 * which only clears their binding flag.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo implements Serializable {
	
	private static final long serialVersionUID = 512187945588849862L;
	private String accid;
	private boolean needAutoLogin =false;
	/**
	 * Keyed by LoginInfo.getPlatform(), so it holds at most one record per platform; the map is
	 * shared by reference with whoever set or read it.
	 */
	private Map<Integer, LoginInfo> accountMap;
	private boolean isOnLine;
	private int curPlatform;
	private SignInfo data;
	private boolean status = false;
	private SignMonthInfo signMonthInfo;
	
	public AccountInfo() {
		this.accountMap = new HashMap<Integer, LoginInfo>();
		this.isOnLine = false;
	}
	
	/**
     * @param isOnLine
     *            是否是登录状态
     * @param curPlatform
     *            当前账号的登录平台
     */
	public AccountInfo(Map<Integer, LoginInfo> accountMap, boolean isOnLine, int curPlatform) {
		// Stores the caller's map itself, so later changes made through either reference show up
		// in both.
		this.accountMap = accountMap;
		this.isOnLine = isOnLine;
		this.curPlatform = curPlatform;
	}

	public boolean isNeedAutoLogin() {
		return needAutoLogin;
	}

	public void setNeedAutoLogin(boolean needAutoLogin) {
		this.needAutoLogin = needAutoLogin;
	}

	public String getAccid() {
		return accid;
	}
	
	public void setAccid(String accid) {
		this.accid = accid;
	}
	
	public int getCurPlatform() {
		return curPlatform;
	}
	
	public void setCurPlatform(int curPlatform) {
		this.curPlatform = curPlatform;
	}
	
	/**
	 * A second record for the same platform replaces the first; loginInfo must not be null,
	 * because its platform is read before anything else.
	 */
	public void putLoginInfo(LoginInfo loginInfo) {
		int platform = loginInfo.getPlatform();
		if (accountMap.containsKey(platform)) {
			accountMap.remove(platform);
		}
		accountMap.put(platform, loginInfo);
	}

	/**
	 * The record stays in the map with its binding flag set to false, so getAccountMap still
	 * returns it; a platform with no record is ignored.
	 */
	public void removeLoginInfo(int platform) {
		if (accountMap.containsKey(platform)) {
			accountMap.get(platform).setBinding(false);
		}
	}

	/**
	 * 获取accountMap
	 * @return accountMap
	 */
	public Map<Integer, LoginInfo> getAccountMap() {
		return accountMap;
	}

	/**
	 * 设置accountMap
	 * @param accountMap 参数
	 */
	public void setAccountMap(Map<Integer, LoginInfo> accountMap) {
		this.accountMap = accountMap;
	}

	public boolean isOnLine() {
		return isOnLine;
	}

	public void setOnLine(boolean isOnLine) {
		this.isOnLine = isOnLine;
	}

	public SignInfo getSignInfo() {
		return data;
	}

	public void setSignInfo(SignInfo data) {
		this.data = data;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public SignMonthInfo getSignMonthInfo() {
		return signMonthInfo;
	}

	public void setSignMonthInfo(SignMonthInfo signMonthInfo) {
		this.signMonthInfo = signMonthInfo;
	}
	
	
	
}
