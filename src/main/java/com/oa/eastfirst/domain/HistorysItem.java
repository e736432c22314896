package com.oa.eastfirst.domain;

import java.io.Serializable;

/**
 * One row of the reading history: the news address, its title and when it was read.
 */
public class HistorysItem implements Serializable {
	/**
	 * Serializable, so every field added here must be serializable too, or serializing an item
	 * fails.
	 */
	private String url;
	private String topic;
	/** Milliseconds since the epoch; stored as a number in table_user_history.read_time. */
	private long readTime;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public long getReadTime() {
		return readTime;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}
}
