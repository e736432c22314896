/*
 * Hands out one process-wide PooledExecutor, created lazily under a lock; it runs tasks on a
 * ThreadPoolExecutor that is built on first use and rebuilt whenever it has been shut down.
 */
package com.oa.eastfirst.net;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {

	private static PooledExecutor pool = null;
	private static Object lock = new Object();

	public static PooledExecutor getInstance() {
		synchronized (lock) {
			// 5 core threads and up to 10 in total; extra threads idle for only 3 milliseconds,
			// since execute uses TimeUnit.MILLISECONDS.
			if (null == pool) pool = new PooledExecutor(5, 10, 3);
			return pool;
		}
	}

	public static class PooledExecutor {
		private ThreadPoolExecutor executor;
		private int coreSize, maxSize;
		private long keepAliveTime;

		public PooledExecutor(int coreSize, int maxSize, long keepAliveTime) {
			this.coreSize = coreSize;
			this.maxSize = maxSize;
			this.keepAliveTime = keepAliveTime;
		}

		public void execute(Runnable command) {
			if (null != command) {
				// Up to 10 tasks wait in the queue; when the queue and all 10 threads are busy,
				// the oldest queued task is discarded to make room. Null commands are ignored.
				if (null == executor || executor.isShutdown())
					executor = new ThreadPoolExecutor(coreSize, maxSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(10), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
				executor.execute(command);
			}
		}
	}

}
