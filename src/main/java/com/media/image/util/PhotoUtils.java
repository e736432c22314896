package com.media.image.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.oa.eastfirst.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Avatar photo helpers: a named folder in the app's external files dir (the camera writes there),
 * saving a bitmap as PNG, and the system crop screen, whose result comes back to
 * onActivityResult with request code 3 as the "data" bitmap.
 */
public class PhotoUtils {

	public static File getDir(Context context, String name) {
		// This can return null when external storage is unavailable. The folder lives in the app's
		// own files area, which is removed with the app.
		return context.getExternalFilesDir(name);
	}

	public static void saveBitmap(File dir, String name, Bitmap bitmap) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, name));
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(out);
		}
	}

	public static void cropImage(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// The request is for a 200x200 square, with aspect 1:1. return-data asks for the bitmap
		// inside the result intent instead of a file.
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		// The caller's onActivityResult must check for this request code 3.
		activity.startActivityForResult(intent, 3);
	}
}
