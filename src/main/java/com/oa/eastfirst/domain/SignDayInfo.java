/*
 * Serializable record of one day in a month's sign-in list. SignMonthInfo.paresJsonMonth builds
 * one from each entry of the response's data array. Seven fields come from the constructor, and
 * the extra flag isOutOf7DAYS is set only through its setter.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * 每月的每天
 */
public class SignDayInfo implements Serializable {
	/**
	 * accid has no getter, so it can only be read through toString.
	 */
	private String accid; 
	private String sign_date;
	private int get_bonus; 
	private int days; 
	private int ex_bonus;
	/**
	 * is_libao and is_today are int flags taken as they are from JSON, and the parser passes 0
	 * when a key is missing.
	 */
	private int is_libao; 
	private int is_today;
	/**
	 * The constructor does not set this flag, so it starts false.
	 */
	private boolean isOutOf7DAYS;

	public SignDayInfo(String accid, String sign_date, int get_bonus,
			int days, int ex_bonus, int is_libao, int is_today) {
		this.accid = accid;
		this.sign_date = sign_date;
		this.get_bonus = get_bonus;
		this.days = days;
		this.ex_bonus = ex_bonus;
		this.is_libao = is_libao;
		this.is_today = is_today;
	}
	public String getSign_date() {
		return sign_date;
	}
	public void setSign_date(String sign_date) {
		this.sign_date = sign_date;
	}
	public int getGet_bonus() {
		return get_bonus;
	}
	public void setGet_bonus(int get_bonus) {
		this.get_bonus = get_bonus;
	}
	public int getEx_bonus() {
		return ex_bonus;
	}
	public void setEx_bonus(int ex_bonus) {
		this.ex_bonus = ex_bonus;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getIs_libao() {
		return is_libao;
	}
	public void setIs_libao(int is_libao) {
		this.is_libao = is_libao;
	}
	public int getIs_today() {
		return is_today;
	}
	public void setIs_today(int is_today) {
		this.is_today = is_today;
	}
	@Override
	public String toString() {
		// Lists the seven constructor fields and leaves out isOutOf7DAYS.
		return "SignDayInfo [accid=" + accid + ", sign_date=" + sign_date
				+ ", get_bonus=" + get_bonus + ", days=" + days
				+ ", ex_bonus=" + ex_bonus + ", is_libao=" + is_libao
				+ ", is_today=" + is_today + "]";
	}
	
	public boolean isOutOf7DAYS() {
		return isOutOf7DAYS;
	}
	public void setOutOf7DAYS(boolean isOutOf7DAYS) {
		this.isOutOf7DAYS = isOutOf7DAYS;
	}
	
}
