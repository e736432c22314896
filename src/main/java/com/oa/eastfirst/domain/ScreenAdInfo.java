/*
 * Serializable holder for the start-screen ad settings: an on/off status, a day gap, an ad-present
 * flag, an interval in seconds, a URL and a download time. Values arrive through the full
 * constructor, or through setters after the empty one.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * 开机广告页的信息
 */
public class ScreenAdInfo implements Serializable{

	/**
	 * A fixed version id keeps serialized instances readable as long as the field set stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private boolean status;
	private long delay_day ;// 间隔天数
	private boolean show_adv;// 是否存在广告
	private long interval;	 // 秒单位
	private String url;
	private long download_time;
	
	public ScreenAdInfo(boolean status, long delay_day, boolean show_adv,
			long interval, String url, long download_time) {
		super();
		this.status = status;
		this.delay_day = delay_day;
		this.show_adv = show_adv;
		this.interval = interval;
		this.url = url;
		this.download_time = download_time;
	}
	
	/**
	 * Leaves the booleans false, the numbers 0 and url null until the setters are called.
	 */
	public ScreenAdInfo() {
		super();
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public long getDelay_day() {
		return delay_day;
	}
	public void setDelay_day(long delay_day) {
		this.delay_day = delay_day;
	}
	public boolean isShow_adv() {
		return show_adv;
	}
	public void setShow_adv(boolean show_adv) {
		this.show_adv = show_adv;
	}
	public long getInterval() {
		return interval;
	}
	public void setInterval(long interval) {
		this.interval = interval;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public long getDownload_time() {
		return download_time;
	}
	public void setDownload_time(long download_time) {
		this.download_time = download_time;
	}
	
	
}
