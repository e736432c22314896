package com.oa.eastfirst.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

	/**
	 * Closes the stream, if any, and ignores a failure to close it.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// A close failure is only logged, never rethrown.
				e.printStackTrace();
			}
		}
	}
}
