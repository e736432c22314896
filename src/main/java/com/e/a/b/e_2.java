package com.e.a.b;

import android.graphics.Bitmap;

/**
 * The app's own common-utils helper (kept under its obfuscated name): told when b_2 has loaded an
 * image; the bitmap is null when it could not be loaded.
 */
public interface e_2 {
	void onLoadFinish(Bitmap bitmap);
}
