package com.oa.eastfirst.message.entity;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;

import com.oa.eastfirst.message.MessageClickListener;

/**
 * Base of the message-centre items. The subclass name is stored as msgType so that
 * MessageFactory can build the right subclass again; a click goes to the bound listener.
 */
public abstract class MessageInfo {
	private String id;
	private int category;
	private String msgType;
	private String title;
	private String summary;
	private boolean readed;
	private String createDate;
	private String readDate;
	private String url;
	/**
	 * selected is only list view state. It is not in the constructor and not part of equality.
	 */
	private boolean selected;
	private MessageClickListener clickEvent;

	public MessageInfo() {
	}

	public MessageInfo(String id, int category, String msgType, String title,
			String summary, boolean readed, String createDate, String readDate,
			String url) {
		this.id = id;
		this.category = category;
		this.msgType = msgType;
		this.title = title;
		this.summary = summary;
		this.readed = readed;
		this.createDate = createDate;
		this.readDate = readDate;
		this.url = url;
	}

	/**
	 * Formats a time as the message dates are kept, e.g. "2016-01-31 08:05:00".
	 */
	public static String formatTime(long time) {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. It uses the
		// device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * Two items are the same message when their ids are equal (the stores find messages by it).
	 */
	@Override
	public boolean equals(Object o) {
		// A null id equals nothing, not even the same object, so an item without an id cannot be
		// found by equals.
		return o instanceof MessageInfo && id != null && id.equals(((MessageInfo) o).id);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal ids give equal hashes, and a null id hashes to 0.
		return id == null ? 0 : id.hashCode();
	}

	/**
	 * A later call replaces the listener. It does not add a second one.
	 */
	public void bindEvent(MessageClickListener clickEvent) {
		this.clickEvent = clickEvent;
	}

	/**
	 * Hands the click to the bound listener; false when none is bound.
	 */
	public boolean onClick(Context context) {
		return clickEvent != null && clickEvent.onClick(context);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public boolean isReaded() {
		return readed;
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getReadDate() {
		return readDate;
	}

	public void setReadDate(String readDate) {
		this.readDate = readDate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
