package com.oa.eastfirst.message.entity;

/**
 * An event handed by NotifyCenter to its observers: a code saying what happened and, for some
 * codes, data (the bonus points for 7, a NewsPushInfo for 20).
 */
public class NotifyMsgEntity {
	private int code;
	/**
	 * Its type depends on code, so check code before casting.
	 */
	private Object data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
