package cn.sharesdk.customshare;

/**
 * What is shared: title (a WeChat friend share's title), subTitle (a Moments share's title), text,
 * the page url, an image url and a local image path, the share type and where the share was started
 * from (handed on to the Weibo share screen).
 */
public class ShareParams {
	private String title;
	private String subTitle;
	private String text;
	private String url;
	/**
	 * ShareToTencent uses imageUrl when it is non-empty and falls back to imagePath only
	 * otherwise.
	 */
	private String imageUrl;
	private String imagePath;
	private int shareType;
	/**
	 * Unset fields stay null or 0, and ShareToTencent puts the getters' values into the bundle
	 * without checking them.
	 */
	private int from;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}
}
