/*
 * Models one month of sign-in state and parses it from a JSON response. paresJsonMonth copies each
 * top-level key that is present onto a new instance. It turns every element of the data array into
 * a SignDayInfo and appends it to a list the caller supplies, not to the instance's own data
 * field. Fields whose keys are absent keep Java defaults (false, 0, null). The caller reads the
 * month summary from the return value and the days from its own list, and must call setData
 * separately if the model should carry them.
 */
package com.oa.eastfirst.domain;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignMonthInfo implements Serializable {
	private boolean status;
	private boolean today_signed;
	private int last_sign_day;
	private String this_month_first_day;
	private String today;
	private String this_month_last_day;
	private int round_num;
	private int open_update;
	private long timestamp;
	private String last_version;
	private int today_get_bonus;
	private int tomorrow_get_bonus;
	/**
	 * paresJsonMonth does not fill this field; only setData assigns it.
	 */
	private ArrayList<SignDayInfo> data;
	private String html_base64ed;
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isToday_signed() {
		return today_signed;
	}
	public void setToday_signed(boolean today_signed) {
		this.today_signed = today_signed;
	}
	public int getLast_sign_day() {
		return last_sign_day;
	}
	public void setLast_sign_day(int last_sign_day) {
		this.last_sign_day = last_sign_day;
	}
	public String getThis_month_first_day() {
		return this_month_first_day;
	}
	public void setThis_month_first_day(String this_month_first_day) {
		this.this_month_first_day = this_month_first_day;
	}
	public String getToday() {
		return today;
	}
	public void setToday(String today) {
		this.today = today;
	}
	
	public int getRound_num() {
		return round_num;
	}
	public void setRound_num(int round_num) {
		this.round_num = round_num;
	}
	public int getOpen_update() {
		return open_update;
	}
	public void setOpen_update(int open_update) {
		this.open_update = open_update;
	}
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public String getLast_version() {
		return last_version;
	}
	public void setLast_version(String last_version) {
		this.last_version = last_version;
	}
	public int getToday_get_bonus() {
		return today_get_bonus;
	}
	public void setToday_get_bonus(int today_get_bonus) {
		this.today_get_bonus = today_get_bonus;
	}
	public int getTomorrow_get_bonus() {
		return tomorrow_get_bonus;
	}
	public void setTomorrow_get_bonus(int tomorrow_get_bonus) {
		this.tomorrow_get_bonus = tomorrow_get_bonus;
	}
	public ArrayList<SignDayInfo> getData() {
		return data;
	}
	public void setData(ArrayList<SignDayInfo> data) {
		this.data = data;
	}
	public String getThis_month_last_day() {
		return this_month_last_day;
	}
	public void setThis_month_last_day(String this_month_last_day) {
		this.this_month_last_day = this_month_last_day;
	}
	
	public String getHtml_base64ed() {
		return html_base64ed;
	}
	public void setHtml_base64ed(String html_base64ed) {
		this.html_base64ed = html_base64ed;
	}
	/**
	 * Returns null for a null or empty string and a filled instance otherwise. Malformed JSON, or
	 * a key whose value cannot be read as the requested type, throws JSONException. Example:
	 * {"status":true,"data":[{"days":3}]} gives status true with the other fields at their
	 * defaults. It leaves list holding one SignDayInfo with days 3, accid and sign_date empty and
	 * the other ints 0.
	 */
	public static SignMonthInfo paresJsonMonth(String json,ArrayList<SignDayInfo> list) throws JSONException {
		SignMonthInfo ModelInstance = null;
		// The list is emptied first, even when json turns out to be empty, so a successful call
		// leaves it holding only this response's days.
		list.clear();
		if (!TextUtils.isEmpty(json)) {
			ModelInstance=new SignMonthInfo();
			JSONObject jsonObjectBase = new JSONObject(json);
			// Each has() check stops a missing key from throwing, and an absent key leaves the
			// field at its default.
			if (jsonObjectBase.has("status")) {
				boolean status=jsonObjectBase.getBoolean("status");
				ModelInstance.setStatus(status);
			}
			if (jsonObjectBase.has("today_signed")) {
				boolean isSign=jsonObjectBase.getBoolean("today_signed");
				ModelInstance.setToday_signed(isSign);
			}
			if (jsonObjectBase.has("last_sign_day")) {
				int lastSignDay=jsonObjectBase.getInt("last_sign_day");
				ModelInstance.setLast_sign_day(lastSignDay);
			}
			if (jsonObjectBase.has("this_month_first_day")) {
				String this_month_first_day=jsonObjectBase.getString("this_month_first_day");
				ModelInstance.setThis_month_first_day(this_month_first_day);
			}
			if (jsonObjectBase.has("today")) {
				String today=jsonObjectBase.getString("today");
				ModelInstance.setToday(today);
			}
			if (jsonObjectBase.has("this_month_last_day")) {
				String this_month_last_day=jsonObjectBase.getString("this_month_last_day");
				ModelInstance.setThis_month_last_day(this_month_last_day);
			}
			
			if (jsonObjectBase.has("round_num")) {
				int round_num=jsonObjectBase.getInt("round_num");
				ModelInstance.setRound_num(round_num);
			}
			if (jsonObjectBase.has("open_update")) {
				int open_update=jsonObjectBase.getInt("open_update");
				ModelInstance.setOpen_update(open_update);
			}
			if (jsonObjectBase.has("timestamp")) {
				long timestamp=jsonObjectBase.getLong("timestamp");
				ModelInstance.setTimestamp(timestamp);
			}
			if (jsonObjectBase.has("last_version")) {
				String last_version=jsonObjectBase.getString("last_version");
				ModelInstance.setLast_version(last_version);
			}
			if (jsonObjectBase.has("today_get_bonus")) {
				int today_get_bonus=jsonObjectBase.getInt("today_get_bonus");
				ModelInstance.setToday_get_bonus(today_get_bonus);
			}
			if (jsonObjectBase.has("tomorrow_get_bonus")) {
				int tomorrow_get_bonus=jsonObjectBase.getInt("tomorrow_get_bonus");
				ModelInstance.setTomorrow_get_bonus(tomorrow_get_bonus);
			}
			if (jsonObjectBase.has("html_base64ed")) {
				String html_base64ed=jsonObjectBase.getString("html_base64ed");
				ModelInstance.setHtml_base64ed(html_base64ed);
			}
			if (jsonObjectBase.has("data")) {
				// getString on a JSON array yields its JSON text, which is parsed again into a
				// JSONArray here. A value that is not an array makes that parse throw
				// JSONException.
				String dataJson=jsonObjectBase.getString("data");
				JSONArray jsonArray=new JSONArray(dataJson);
				
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObjectData =jsonArray.getJSONObject(i);
					// These defaults are reset on each pass, so a key missing from one entry gets
					// "" or 0 rather than the previous entry's value.
					String accid=""; 
					String sign_date="";
					int get_bonus=0;
					int days=0; 
					int ex_bonus=0;
					int is_libao=0;
					int is_today=0;
					if (jsonObjectData.has("accid")) {
						accid=jsonObjectData.getString("accid");
					}
					if (jsonObjectData.has("sign_date")) {
						sign_date=jsonObjectData.getString("sign_date");
					}
					if (jsonObjectData.has("get_bonus")) {
						get_bonus=jsonObjectData.getInt("get_bonus");
					}
					if (jsonObjectData.has("days")) {
						days=jsonObjectData.getInt("days");
					}
					if (jsonObjectData.has("ex_bonus")) {
						ex_bonus=jsonObjectData.getInt("ex_bonus");
					}
					if (jsonObjectData.has("is_libao")) {
						is_libao=jsonObjectData.getInt("is_libao");
					}
					if (jsonObjectData.has("is_today")) {
						is_today=jsonObjectData.getInt("is_today");
					}
					// Entries are appended in array order, and entries with the same date or
					// account are all kept.
					SignDayInfo signdayModelInstance =new SignDayInfo(accid, sign_date, get_bonus, days, ex_bonus,is_libao, is_today);
					list.add(signdayModelInstance);
				}
			}
		}
		return ModelInstance;
	}

}
