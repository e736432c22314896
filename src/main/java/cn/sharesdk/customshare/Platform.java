package cn.sharesdk.customshare;

/**
 * One share target in the share grids: the view id that the click listeners tell the targets apart
 * by, the label shown under the icon, the platform's name and its icon.
 */
public class Platform {
	private int id;
	private String tag;
	private String name;
	/**
	 * A drawable resource id, as ShareDialog passes R.drawable values, and not a decoded image.
	 */
	private int image;

	public Platform(int id, String tag, String name, int image) {
		this.id = id;
		this.tag = tag;
		this.name = name;
		this.image = image;
	}

	public int getId() {
		return id;
	}

	/** The label shown under the icon. */
	public String getTag() {
		return tag;
	}

	public int getImage() {
		return image;
	}
}
