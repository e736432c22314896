package com.g.a.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * The app's own static wrapper (kept under its obfuscated name) over one shared loopj
 * AsyncHttpClient: a = GET, b = POST.
 */
public class a_2 {

	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void a(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(context, url, params, handler);
	}

	public static void b(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(context, url, params, handler);
	}
}
