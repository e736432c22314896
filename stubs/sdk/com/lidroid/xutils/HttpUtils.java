/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no registry serves as a usable jar. Only its
 * file download is used by the app; HttpUtils does that download itself, over HttpURLConnection.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Downloads run on a shared pool of background threads; the callback is called on the main
 * thread: onLoading when the transfer starts, at most once a second while it runs and when it
 * ends, then onSuccess with the written file, or onFailure.
 */
public class HttpUtils {

	/**
	 * Runs each download on a shared pool of daemon threads and posts every callback to the main
	 * thread. Unlike xUtils, whose download returns an HttpHandler that can cancel the request,
	 * this download returns nothing, so a download that has started cannot be stopped.
	 */
	private static final int DEFAULT_POOL_SIZE = 3;

	private static final int TIMEOUT_MILLIS = 15 * 1000;

	private static final long PROGRESS_INTERVAL_MILLIS = 1000;

	private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(DEFAULT_POOL_SIZE,
			DEFAULT_POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
			new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "xutils-download");
					t.setDaemon(true);
					return t;
				}
			});

	static {
		EXECUTOR.allowCoreThreadTimeOut(true);
	}

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
		if (threadPoolSize > 0 && threadPoolSize != EXECUTOR.getCorePoolSize()) {
			if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
				EXECUTOR.setCorePoolSize(threadPoolSize);
			} else {
				EXECUTOR.setCorePoolSize(threadPoolSize);
				EXECUTOR.setMaximumPoolSize(threadPoolSize);
			}
		}
		return this;
	}

	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final File file = fetch(url, new File(target), callBack);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final HttpException e) {
					fail(callBack, e);
				} catch (IOException e) {
					fail(callBack, new HttpException(e));
				}
			}
		});
	}

	private File fetch(String url, File file, RequestCallBack<File> callBack)
			throws IOException, HttpException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		try {
			int code = connection.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code + " " + connection.getResponseMessage());
			}
			long total = connection.getContentLength();
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				long current = 0;
				progress(callBack, total, current);
				long last = System.currentTimeMillis();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (now - last >= PROGRESS_INTERVAL_MILLIS) {
						last = now;
						progress(callBack, total, current);
					}
				}
				out.flush();
				progress(callBack, total, current);
			} finally {
				out.close();
				in.close();
			}
			return file;
		} finally {
			connection.disconnect();
		}
	}

	private void progress(final RequestCallBack<File> callBack, final long total, final long current) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void fail(final RequestCallBack<File> callBack, final HttpException error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
