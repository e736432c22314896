package com.e.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;

/**
 * The app's own common-utils helper (kept under its obfuscated name): loads an image from a local
 * path or a URL and hands it to the listener.
 */
public class b_2 {

	public static void a(Context context, String url, final e_2 listener) {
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
