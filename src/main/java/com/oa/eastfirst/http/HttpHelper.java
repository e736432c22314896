/*
 * Sends GET and POST requests with Apache HttpClient, adding an appver parameter to each one, and
 * wraps the reply in a Response. Both entry points go through execute, which builds a client from
 * HttpClientFactory, runs the request and, on an exception, asks the client's retry handler
 * whether to try again. Response reads the body once into a cached UTF-8 string.
 */
package com.oa.eastfirst.http;

import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.util.IoUtils;
import com.oa.eastfirst.util.LogHelper;
import com.oa.eastfirst.util.ValidationUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpHelper {
	public static Response get(final String url) {
		String finalUrl = url;
		// Chooses the separator by whether a query string is already present: "/a" becomes
		// "/a?appver=" plus the version, while "/a?x=1" gets "&appver=" appended.
		if (finalUrl.contains("?")) {
			finalUrl += "&appver=" + AppConfig.appVer;
		} else {
			finalUrl += "?appver=" + AppConfig.appVer;
		}
		return execute(finalUrl, new HttpGet(finalUrl));
	}

	public static Response post(String url, List<NameValuePair> params) {
	    HttpPost httpPost = new HttpPost(url);
		try {
			// Adds appver to the caller's own list, so that list grows by one entry on each call
			// and must be mutable.
			params.add(new BasicNameValuePair("appver", AppConfig.appVer));
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (Exception e) {
	        e.printStackTrace();
        }
		return execute(url, httpPost);
	}

	private static Response execute(String url, HttpRequestBase httpRequestBase) {
		Response response = null;
		int retryCount = 0;

		final boolean isHttps = url.startsWith("https://");
		final DefaultHttpClient client = HttpClientFactory.create(isHttps);
		// One context is kept across all attempts, so the retry handler sees the same context each
		// time.
		final SyncBasicHttpContext requestContext = new SyncBasicHttpContext(new BasicHttpContext());
		final HttpRequestRetryHandler retryHandler = client.getHttpRequestRetryHandler();
		boolean success = false;
		IOException ioException;
		// keeps trying until a response arrives or the retry handler gives up
		while (!success) {
			try {
				HttpResponse httpResponse = client.execute(httpRequestBase, requestContext);
				if (httpResponse == null) {
					continue;
				}
				response = new Response(httpResponse, client, httpRequestBase);
				success = true;
			} catch (Exception e) {
				ioException = new IOException(e.getMessage());
				retryCount++;
				// Here success means stop looping. It turns true when the handler declines another
				// retry, with response still null, so callers get null once the retries run out.
				success = !retryHandler.retryRequest(ioException, retryCount, requestContext);
				LogHelper.logException(e);
			}
		}
		return response;
	}

	public static class Response {
		private HttpResponse response;
		private HttpClient client;
		private HttpRequestBase request;
		private InputStream stream;
		private String content;

		public Response(HttpResponse response, HttpClient client, HttpRequestBase request) {
			this.response = response;
			this.client = client;
			this.request = request;
		}

		public int getStatusCode() {
			return response.getStatusLine().getStatusCode();
		}

		public String readText() {
			// A cached non-blank body is returned without touching the stream; a blank body counts
			// as not cached.
			if (!ValidationUtils.isBlankOrNull(content)) {
				return content;
			}
			final InputStream stream = openStream();
			ByteArrayOutputStream outStream = null;
			if (stream != null) {
				try {
					outStream = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int read = -1;
					while ((read = stream.read(buffer)) != -1) {
						outStream.write(buffer, 0, read);
					}
					// Decodes the whole body as UTF-8, ignoring any charset the server declares.
					content = new String(outStream.toByteArray(), "utf-8");
					return content;
				} catch (Exception e) {
					LogHelper.logException(e);
				} finally {
					IoUtils.closeQuietly(outStream);
					// Runs on both success and failure, aborting the request and closing the
					// stream, so the body can be read from the network only once.
					release();
				}
			}
			return content;
		}

		public InputStream openStream() {
			// Any status of 300 or above yields the stored stream, which is null. For example, a
			// 404 gives null, and readText then returns null content.
			if (stream != null || getStatusCode() >= 300) {
				return stream;
			}
			final HttpEntity entity = response.getEntity();
			try {
				stream = entity.getContent();
			} catch (final Exception e) {
				LogHelper.logException(e);
			}

			return stream;
		}

		public void release() {
			if (request != null) {
				request.abort();
			}
			IoUtils.closeQuietly(stream);
			if (client != null) {
				client.getConnectionManager().closeExpiredConnections();
			}
		}
	}
}
