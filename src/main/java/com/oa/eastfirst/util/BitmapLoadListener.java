package com.oa.eastfirst.util;

import android.graphics.Bitmap;

/**
 * Told when BitmapLoader has loaded an image; the bitmap is null when it could not be loaded.
 */
public interface BitmapLoadListener {
	/**
	 * For a local file this is called before load returns.
	 */
	void onLoadFinish(Bitmap bitmap);
}
