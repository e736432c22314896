/*
 * Holds one search page whose values are all fixed at construction, except the news list, which
 * setNewsList can replace. Each nested NewsData item takes most of its fields in its constructor
 * and gets its split words and endKey afterwards through setters. Both classes are Serializable,
 * and the Image elements inside NewsData are Serializable too, so a whole page can be serialized.
 */
package com.oa.eastfirst.domain;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a keyword or subscription search: the server's split words and paging keys
 * (stkey, lastcol) and the news found.
 */
public class NewsSearchInfo implements Serializable {
	private String splitwordsarr;
	private String stkey;
	private String lastcol;
	private List<String> splitWordList;
	private List<NewsData> newsList;

	/**
	 * The fields keep the very list references passed in, and a null argument is stored as null.
	 */
	public NewsSearchInfo(String splitwordsarr, String stkey, String lastcol,
			List<String> splitWordList, List<NewsData> newsList) {
		this.splitwordsarr = splitwordsarr;
		this.stkey = stkey;
		this.lastcol = lastcol;
		this.splitWordList = splitWordList;
		this.newsList = newsList;
	}

	public String getSplitwordsarr() {
		return splitwordsarr;
	}

	public String getStkey() {
		return stkey;
	}

	public String getLastcol() {
		return lastcol;
	}

	public List<String> getSplitWordList() {
		return splitWordList;
	}

	public List<NewsData> getNewsList() {
		return newsList;
	}

	/**
	 * This is the outer class's only setter; the split-word values and paging keys keep their
	 * constructed values.
	 */
	public void setNewsList(List<NewsData> newsList) {
		this.newsList = newsList;
	}

	/**
	 * One news item of a search result.
	 */
	public static class NewsData implements Serializable {
		private String url;
		private String title;
		private String ts;
		private String source;
		private String date;
		private List<Image> imgList;
		private int isbigpic;
		private String type;
		private List<String> splitWords;
		private String endKey;

		/**
		 * Every field starts null except isbigpic, which starts at 0.
		 */
		public NewsData() {
		}

		/**
		 * splitWords and endKey are not among these arguments, so they stay null until
		 * setSplitWords and setEndKey run.
		 */
		public NewsData(String url, String title, String ts, String source, String date,
				List<Image> imgList, int isbigpic, String type) {
			this.url = url;
			this.title = title;
			this.ts = ts;
			this.source = source;
			this.date = date;
			this.imgList = imgList;
			this.isbigpic = isbigpic;
			this.type = type;
		}

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTs() {
			return ts;
		}

		public String getSource() {
			return source;
		}

		public String getDate() {
			return date;
		}

		public List<Image> getImgList() {
			return imgList;
		}

		public int getIsbigpic() {
			return isbigpic;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public List<String> getSplitWords() {
			return splitWords;
		}

		public void setSplitWords(List<String> splitWords) {
			this.splitWords = splitWords;
		}

		public String getEndKey() {
			return endKey;
		}

		public void setEndKey(String endKey) {
			this.endKey = endKey;
		}
	}
}
