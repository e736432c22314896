/*
 * Stand-in for the Weibo SDK's access token (com.sina.weibo.sdk.auth.Oauth2AccessToken), which no
 * registry serves as a usable jar. Weibo is not rebuilt: this only holds the token the app's own
 * code fills in (the app also keeps its WeChat token in it). Serializable because the app saves
 * its login, which holds this token, by object serialization.
 */
package com.sina.weibo.sdk.auth;

import java.io.Serializable;

public class Oauth2AccessToken implements Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;

	private String token;

	private String refreshToken;

	private String expiresIn;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
