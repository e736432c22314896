package com.oa.eastfirst.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The app's own static wrapper over one shared loopj AsyncHttpClient. loopj hands every request the client's one HttpContext,
 * where each running request keeps its connection, so requests at the same time could pick up
 * another's released connection ("Connection has been shut down"); each request gets a context
 * of its own over the shared one.
 */
public class AsyncHttpHelper {

	/**
	 * One client for the whole app, so every call shares its thread pool and settings.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext shared,
				HttpUriRequest request, String contentType, ResponseHandlerInterface handler, Context context) {
			// The wrapper reads attributes through to the shared context, while anything a request
			// sets stays in its own context.
			return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(shared), request, contentType,
					handler, context);
		}
	};

	/**
	 * The request is tied to the given context, so loopj can cancel the requests of that context.
	 */
	public static void get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(context, url, params, handler);
	}

	public static void post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(context, url, params, handler);
	}
}
