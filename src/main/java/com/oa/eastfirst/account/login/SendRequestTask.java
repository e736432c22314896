package com.oa.eastfirst.account.login;

import com.oa.eastfirst.account.request.UrlRequest;

/**
 * Task that sends the catalog request.
 *
 */
class SendRequestTask implements Runnable {

	final CatalogLoadTask request;
	SendRequestTask(CatalogLoadTask request) {
		this.request = request;			
	}

	/**
	 * Sends the request with a catalog response handler.
	 */
	@Override
	public void run() {

		
		// cacheKey is used as the request URL. CatalogResponseHandler is an inner class, so it is
		// created through the loader instance.
		new UrlRequest(request.context, request.cacheKey).send(request.loader.new CatalogResponseHandler(request.context,request.callback));
	}
}
