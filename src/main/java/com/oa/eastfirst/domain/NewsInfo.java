package com.oa.eastfirst.domain;

import java.util.List;

/**
 * A parsed news-list answer: the server's stat ("1" = success) and the items of type T.
 */
public class NewsInfo<T> {
	/**
	 * stat is kept as text, so compare it with "1" as a string.
	 */
	private String stat;
	private List<T> data;

	/**
	 * Leaves stat and data null.
	 */
	public NewsInfo() {
	}

	public NewsInfo(String stat, List<T> data) {
		this.stat = stat;
		this.data = data;
	}

	public String getStat() {
		return stat;
	}

	public void setStat(String stat) {
		this.stat = stat;
	}

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}
