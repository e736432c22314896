package com.oa.eastfirst.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * Loads an image from a local path or a URL and hands it to the listener.
 */
public class BitmapLoader {

	public static void load(Context context, String url, final BitmapLoadListener listener) {
		// An existing file is decoded on the caller's thread, and the bitmap is null when it
		// cannot be decoded; anything else is fetched through AQuery.
		if (new File(url).exists()) {
			listener.onLoadFinish(BitmapFactory.decodeFile(url));
			return;
		}
		new AQuery(context).ajax(url, Bitmap.class, new AjaxCallback<Bitmap>() {
			@Override
			public void callback(String url, Bitmap bitmap, AjaxStatus status) {
				listener.onLoadFinish(bitmap);
			}
		});
	}
}
