/*
 * Serializable holder of sign-in status, version and bonus values. It has no explicit constructor,
 * so it is filled only through setters. Every field has a declared default, so an unfilled
 * instance reports today_signed true, counters 0 and empty strings. Bonus values appear both as
 * strings (today_get_bonus, tomorrow_get_bonus) and as longs (bonus, tomorrow), and this class
 * does not link the two.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

public class SignInfo implements Serializable {
	/**
	 * Unlike the other flags this defaults to true, so a fresh instance already counts as signed
	 * today.
	 */
	private boolean today_signed = true; 
	private int open_update = 0; 
	private int last_sign_day = 0;
	private int round_num = 0;
	/**
	 * code and msg have no getters or setters, so they keep 0 and the empty string.
	 */
	private int code=0;
	private String msg="";
	private long timestamp = 0;
	private String last_version="";
	private boolean status=false;
	private String tomorrow_get_bonus="";
	private String today_get_bonus="";
	private long bonus=0;
	private long tomorrow=0;
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public long getBonus() {
		return bonus;
	}
	public void setBonus(long bonus) {
		this.bonus = bonus;
	}
	public long getTomorrow() {
		return tomorrow;
	}
	public void setTomorrow(long tomorrow) {
		this.tomorrow = tomorrow;
	}
	public boolean isToday_signed() {
		return today_signed;
	}
	public void setToday_signed(boolean today_signed) {
		this.today_signed = today_signed;
	}
	public int getOpen_update() {
		return open_update;
	}
	public void setOpen_update(int open_update) {
		this.open_update = open_update;
	}
	public int getLast_sign_day() {
		return last_sign_day;
	}
	public void setLast_sign_day(int last_sign_day) {
		this.last_sign_day = last_sign_day;
	}
	public int getRound_num() {
		return round_num;
	}
	public void setRound_num(int round_num) {
		this.round_num = round_num;
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	@Override
	public String toString() {
		// Prints five of the fields and omits status, the bonus values, last_version, code and
		// msg.
		return "today_signed:"+today_signed +"   open_update:"+open_update+"   last_sign_day:"+last_sign_day+"   round_num:"+round_num+"   timestamp:"+timestamp;
	}
	public String getLast_version() {
		return last_version;
	}
	public void setLast_version(String last_version) {
		this.last_version = last_version;
	}
	public String getToday_get_bonus() {
		return today_get_bonus;
	}
	public void setToday_get_bonus(String today_get_bonus) {
		this.today_get_bonus = today_get_bonus;
	}
	public String getTomorrow_get_bonus() {
		return tomorrow_get_bonus;
	}
	public void setTomorrow_get_bonus(String tomorrow_get_bonus) {
		this.tomorrow_get_bonus = tomorrow_get_bonus;
	}
	
	
}
