/*
 * Wraps one saved news item together with its column, the time it was saved in seconds, and a
 * selection flag. The image getters turn the item's image lists into single strings through
 * ImageListCodec. Equality follows the wrapped item's url.
 */
package com.oa.eastfirst.domain;

import com.oa.eastfirst.util.ImageListCodec;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FavoritesItem {

	private static final String sDivideUrl = "||";
	private TopNewsInfo topNewsInfo = new TopNewsInfo();
	private String column;
	private long favoritesTime;
	private boolean isSelected = false;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public long getFavoritesTime() {
		return favoritesTime;
	}

	public void setFavoritesTime(long favoritesTime) {
		this.favoritesTime = favoritesTime;
	}

	public TopNewsInfo getTopNewsInfo() {
		return topNewsInfo;
	}

	public String getFormatFavoritesTime() {
		// favoritesTime is in seconds and is scaled to milliseconds, so 60 becomes 60000 ms, one
		// minute after the epoch, formatted in the default time zone.
		String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(favoritesTime * 1000));
		return dateString;
	}

	public void setTopNewsInfo(TopNewsInfo topNewsInfo) {
		this.topNewsInfo = topNewsInfo;
	}

	public String getLbimgUrls() {
		// With no wrapped news item, this gives an empty string rather than null; getMiniimgUrls
		// below does the same.
		if (topNewsInfo == null) {
			return "";
		}
		return ImageListCodec.encodeImages(topNewsInfo.getLbimg());
	}

	public String getMiniimgUrls() {
		if (topNewsInfo == null) {
			return "";
		}
		return ImageListCodec.encodeImages(topNewsInfo.getMiniimg());
	}

	/**
	 * Hashes the news item, whose hash follows its URL, as equals compares URLs.
	 */
	@Override
	public int hashCode() {
		return topNewsInfo == null ? 0 : topNewsInfo.hashCode();
	}

	@Override
	public boolean equals(Object another) {
		// Compares the urls of the wrapped items. Any object that is not a FavoritesItem falls
		// through to the identity check, which makes it unequal.
		if (another instanceof FavoritesItem) {
			FavoritesItem favoritesItem = (FavoritesItem) another;
			String itemUrl = favoritesItem.getTopNewsInfo().getUrl();

			return getTopNewsInfo().getUrl().equals(itemUrl);
		}

		return super.equals(another);
	}
}
