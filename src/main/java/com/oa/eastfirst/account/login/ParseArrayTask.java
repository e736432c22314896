package com.oa.eastfirst.account.login;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Task that hands a JSONArray of catalog data to the
 * {@link CatalogLoader.CatalogResponseHandler} for parsing.
 *
 */
class ParseArrayTask implements Runnable {

	final CatalogLoader.CatalogResponseHandler handler;
	final JSONArray data;

	ParseArrayTask(final CatalogLoader.CatalogResponseHandler handler, JSONArray data) {
		this.handler = handler;
		this.data = data;
	}

	/**
	 * Delegates to the handler for parsing the array.
	 */
	public void run() {
		// A parse failure is only printed, so the runnable always returns normally.
		try {
			handler.parseCatalogs(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
