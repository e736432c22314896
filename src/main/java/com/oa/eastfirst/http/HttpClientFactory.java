/*
 * Each call to create builds a new DefaultHttpClient with its own ThreadSafeClientConnManager over
 * a fresh scheme registry, so two created clients share no connection pool. The three constants
 * set the connect limit, read limit and retry count that every created client uses.
 */
package com.oa.eastfirst.http;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the client of one HttpHelper exchange: plain HTTP, plus HTTPS for an https address,
 * with timeouts and up to three retries.
 */
final class HttpClientFactory {

	/**
	 * 10 * 1000 = 10000 ms to set up the connection; the read limit below is 20000 ms of silence
	 * on an open socket.
	 */
	static final int CONNECT_TIMEOUT = 10 * 1000;
	static final int READ_TIMEOUT = 20 * 1000;
	static final int RETRIES = 3;

	private HttpClientFactory() {
	}

	static DefaultHttpClient create(boolean https) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// Without the https flag only port 80 over plain sockets is registered, so an https
		// address cannot be served by that client.
		if (https) {
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		}
		DefaultHttpClient client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		// The true flag also retries a request that was already fully sent, up to three times
		// after the first attempt.
		client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(RETRIES, true));
		return client;
	}
}
