package com.oa.eastfirst.domain;

/**
 * Answer of the password-change request: stat ("0" = done) and the server's message.
 */
public class UpdateInfo {
	/**
	 * Compared as a string, where "0" means the password was changed.
	 */
	private String stat;
	private String msg;

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "UpdateInfo [stat=" + stat + ", msg=" + msg + "]";
	}
}
