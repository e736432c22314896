/*
 * Holds one login record for one platform: credentials, profile fields, a Weibo SDK OAuth2 token,
 * bonus totals and a binding flag. Each of the three constructors fills a different subset of
 * fields. The six-argument one fixes platform to 1, while the other two take the platform from the
 * caller. getThirdLoginName builds a display name from the token's uid and the platform number.
 */
package com.oa.eastfirst.domain;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.Serializable;

public class LoginInfo implements Serializable {
	private static final long serialVersionUID = -8693601957759035239L;
	/**
	 * Fields that the chosen constructor leaves unset keep their defaults: null, 0, 0f or false.
	 */
	private int integral;
	private float bonus;
	private String account;
	private String password;
	private boolean isRemPwd;
	private String accid;
	private int platform;
	private Oauth2AccessToken token;
	private String birthday;// 生日
	private String email;
	private int sex;
	private String nickname;
	private String figureurl;
	private String stat;
	private String msg;
	private float yesterdaybonus;
	private String regDate;
	/**
	 * Starts true on every constructor path; AccountInfo.removeLoginInfo is the shown code that
	 * sets it false.
	 */
	private boolean isBinding= true;
	public LoginInfo() {
	}

	/**
	 * For records whose credential is a token; account, password and accid stay null.
	 */
	public LoginInfo(int platform, Oauth2AccessToken token, int sex, String nickname, String regDate, String figureurl, String birthday) {
		this.platform = platform;
		this.token = token;
		this.sex = sex;
		this.nickname = nickname;
		this.regDate = regDate;
		this.figureurl = figureurl;
		this.birthday = birthday;
	}

	/**
	 * Sets platform to 1 whatever the input, for records built from an account and a password.
	 */
	public LoginInfo(String account, String accid, String nickname, String password, int sex, boolean isRemPwd) {
		this.platform = 1;
		this.account = account;
		this.accid = accid;
		this.nickname = nickname;
		this.password = password;
		this.sex = sex;
		this.isRemPwd = isRemPwd;
	}

	/**
	 * Fills every field except integral, bonus, yesterdaybonus and the binding flag.
	 */
	public LoginInfo(String msg, String account, String nickname, String password, boolean isRemPwd, int sex, String email, String figureurl, String stat,
			String accid, int platform, Oauth2AccessToken token, String regDate, String birthday) {
		this.msg = msg;
		this.account = account;
		this.nickname = nickname;
		this.password = password;
		this.isRemPwd = isRemPwd;
		this.sex = sex;
		this.email = email;
		this.figureurl = figureurl;
		this.stat = stat;
		this.accid = accid;
		this.platform = platform;
		this.token = token;
		this.regDate = regDate;
		this.birthday = birthday;
	}

	public boolean isBinding() {
	    return isBinding;
    }

	public void setBinding(boolean isBinding) {
	    this.isBinding = isBinding;
    }

	public int getIntegral() {
		return integral;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public float getBonus() {
		return bonus;
	}

	public void setBonus(float bonus) {
		this.bonus = bonus;
	}

	public float getYesterdaybonus() {
		return yesterdaybonus;
	}

	public void setYesterdaybonus(float yesterdaybonus) {
		this.yesterdaybonus = yesterdaybonus;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public Oauth2AccessToken getToken() {
		return token;
	}

	public void setToken(Oauth2AccessToken token) {
		this.token = token;
	}

	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public String getFigureurl() {
		return figureurl;
	}

	public void setFigureurl(String figureurl) {
		this.figureurl = figureurl;
	}

	public boolean isRemPwd() {
		return isRemPwd;
	}

	public void setRemPwd(boolean isRemPwd) {
		this.isRemPwd = isRemPwd;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 获取第三方登录的用户名，只适合第三方（微信、qq、新浪）的用户才能访问
	 * 
	 * @return
	 */
	public String getThirdLoginName() {
		String str = "";
		// Reads the uid before anything else, so this needs a record that has a token set.
		String uid = token.getUid();
		// Platforms 3, 4 and 5 get a suffix, and any other platform gets the bare uid. For
		// example, uid "123" on platform 4 gives "123@Wechat", and on platform 1 it gives "123".
		switch (platform) {
		case 3:
			str = "@QQ";
			break;
		case 4:
			str = "@Wechat";
			break;
		case 5:
			str = "@Sina";
			break;
		}
		return uid + str;
	}
}
