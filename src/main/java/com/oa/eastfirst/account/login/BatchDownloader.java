/*
 * Downloads a list of URLs at once and stores each non-empty response in FileCache under a short
 * MD5 of its URL. A shared pendingCount starts at the list size and is decremented from the
 * handler callbacks. checkFinished calls onFinished on the handler whenever the count reaches
 * zero.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.shared.base.util.FileCache;
import com.oa.eastfirst.account.request.MessageCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.account.request.callback.FinishListener;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.List;

public class BatchDownloader {

	/**
	 * Set by downloadAll and shared by every DownloadHandler it creates.
	 */
	private int pendingCount = 0;
	
	public void downloadAll(Context context, List<String> urls, AccountCallback callback) {
		pendingCount = urls.size();
		// With nothing to fetch no handler runs, so the batch is reported done at once.
		if (pendingCount == 0)
			callback.OnSucess();
		for(int i = 0; i < urls.size(); i++){
			String url = urls.get(i);
			new UrlRequest(context, url).send(new DownloadHandler(context, url, callback));
		}
	}

	private void checkFinished(FinishListener callback){
		// The test is for exact zero, so the listener fires only on a call that leaves the count
		// at zero.
		if(pendingCount == 0){
			callback.onFinished();
		}
	}
	
	class DownloadHandler extends MessageCallback{

		private String fileKey;
		
		public DownloadHandler(Context context, String fileKey, AccountCallback callback) {
			super(context, callback);
			this.fileKey = fileKey;
		}

		@Override
		public void onResponse(final String response) {
			pendingCount--;
			try {
				// An empty response is not cached, but the finally block still runs checkFinished.
				if (TextUtils.isEmpty(response))
					return;
				final String keyInFile = DeviceUtil.md5Short(fileKey);
				FileCache.save(context, keyInFile, response);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				checkFinished(this);
			}
		}

		@Override
		public void onFailure(Throwable error, String content) {
			super.onFailure(error, content);
			pendingCount--;
			checkFinished(this);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			pendingCount--;
			checkFinished(this);
		}
		
	}
	
}
