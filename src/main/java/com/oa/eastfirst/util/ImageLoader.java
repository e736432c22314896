package com.oa.eastfirst.util;

import java.io.ByteArrayOutputStream;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

/**
 * Loads the pictures of the news lists through AQuery (memory and file cache), and turns bitmaps
 * into the bytes a share needs.
 */
public class ImageLoader {

	/**
	 * Shows the placeholder until the picture has loaded, and keeps it when loading fails.
	 */
	public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeholderRes) {
		ImageOptions options = new ImageOptions();
		options.memCache = true;
		options.fileCache = true;
		options.fallback = placeholderRes;
		// The placeholder is decoded again on every call; preset shows while loading, fallback
		// after a failure.
		options.preset = BitmapFactory.decodeResource(context.getResources(), placeholderRes);
		new AQuery(context).id(imageView).image(url, options);
	}

	public static void displayImage(Context context, String url, ImageView imageView) {
		// The two flags turn on AQuery's memory and file cache.
		new AQuery(context).id(imageView).image(url, true, true);
	}

	/**
	 * Loads for a fragment's view; nothing happens once the fragment has left its activity.
	 */
	public static void displayFragmentImage(Fragment fragment, String url, ImageView imageView) {
		// getActivity is null once the fragment is detached, and AQuery would have no context.
		if (fragment.getActivity() != null) {
			new AQuery(fragment.getActivity()).id(imageView).image(url, true, true);
		}
	}

	/**
	 * Fetches a picture into the file cache ahead of showing it.
	 */
	public static void loadImage(Context context, String url) {
		// Only fills the cache; no view is touched.
		new AQuery(context).cache(url, 0);
	}

	public static byte[] compressToPng(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * @param recycle whether the bitmap is recycled once compressed
	 */
	public static byte[] compressToJpeg(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// JPEG has no alpha, so transparent pixels do not survive.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		// Recycled only after compressing; the caller must not use the bitmap afterwards.
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}
}
