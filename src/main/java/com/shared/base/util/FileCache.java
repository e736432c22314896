package com.shared.base.util;

import android.content.Context;
import android.os.Environment;

import com.oa.eastfirst.util.FileUtil;
import com.oa.eastfirst.util.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;

/**
 * The app's file cache, rooted in the app's files dir:
 * serialized objects go to files/&lt;dir&gt;/&lt;key&gt;, text and byte files to files/&lt;name&gt;.
 */
public class FileCache {

	public static File getDir(Context context, String name) {
		File dir = new File(context.getFilesDir(), name);
		dir.mkdirs();
		return dir;
	}

	public static String getFilePath(String name, Context context) {
		return new File(context.getFilesDir(), name).getAbsolutePath();
	}

	public static void save(Context context, String dir, String key, Object obj) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(new File(getDir(context, dir), key)));
			out.writeObject(obj);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(out);
		}
	}

	/** Returns null when nothing was stored under the key or it can't be read. */
	public static Object load(Context context, String dir, String key) {
		File file = new File(new File(context.getFilesDir(), dir), key);
		if (!file.exists())
			return null;
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IoUtils.closeQuietly(in);
		}
	}

	public static void save(Context context, String name, String text) {
		save(context, name, text.getBytes(Charset.forName("UTF-8")), true);
	}

	/** Keeps a file already stored under the name. */
	public static void save(Context context, String name, byte[] data) {
		save(context, name, data, false);
	}

	public static void save(Context context, String name, byte[] data, boolean overwrite) {
		if (!overwrite && new File(context.getFilesDir(), name).exists())
			return;
		FileUtil.writeStreamToFile(new ByteArrayInputStream(data), context.getFilesDir().getPath(), name);
	}

	/** Copies a cached file into the public pictures folder. */
	public static void saveImage(Context context, String name) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		FileInputStream in = new FileInputStream(new File(context.getFilesDir(), name));
		try {
			if (FileUtil.writeStreamToFile(in, dir.getPath(), name) == null)
				throw new IOException("could not write " + name);
		} finally {
			in.close();
		}
	}

	public static long getFolderSize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	public static String formatSize(double size) {
		DecimalFormat df = new DecimalFormat("0.##");
		if (size < 1024 * 1024)
			return df.format(size / 1024) + "K";
		if (size < 1024 * 1024 * 1024)
			return df.format(size / (1024 * 1024)) + "M";
		return df.format(size / (1024 * 1024 * 1024)) + "G";
	}
}
