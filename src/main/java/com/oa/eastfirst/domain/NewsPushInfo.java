package com.oa.eastfirst.domain;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A pushed news message: title, text, address, icon and when it came. Built from the push
 * payload's JSON (by Gson or by the String constructor) or from a row of table_usr_notify.
 */
public class NewsPushInfo implements Serializable {
	private String title;
	private String content;
	private String url;
	private String is_url;
	private String custom_icon;
	private String icon_url;
	private String time;

	/**
	 * For Gson, which fills the fields by name from the payload keys.
	 */
	public NewsPushInfo() {
	}

	/**
	 * Reads the fields from the payload JSON; a payload that is not JSON leaves them unset.
	 */
	public NewsPushInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			// With a null fallback, a missing key leaves the field null rather than an empty
			// string, so callers can tell absent from empty.
			title = object.optString("title", null);
			content = object.optString("content", null);
			url = object.optString("url", null);
			is_url = object.optString("is_url", null);
			custom_icon = object.optString("custom_icon", null);
			icon_url = object.optString("icon_url", null);
			time = object.optString("time", null);
		} catch (Exception e) {
			// Only the JSONObject constructor can fail here, and it fails before any field is set,
			// so a bad or null payload leaves every field null.
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIs_url() {
		return is_url;
	}

	public void setIs_url(String is_url) {
		this.is_url = is_url;
	}

	public String getCustom_icon() {
		return custom_icon;
	}

	public void setCustom_icon(String custom_icon) {
		this.custom_icon = custom_icon;
	}

	public String getIcon_url() {
		return icon_url;
	}

	public void setIcon_url(String icon_url) {
		this.icon_url = icon_url;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
