/*
 * Downloads a list of image URLs at once and stores each body in the file cache under a name built
 * from its URL. pendingCount is shared by every ImageDownloadCallback of one batch. It starts at
 * the list size and is lowered in each outcome handler. When it reaches zero, the callback
 * handling that reply has its onFinished called.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.shared.base.util.FileCache;
import com.oa.eastfirst.account.request.MessageCallback;
import com.oa.eastfirst.account.request.UrlRequest;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.account.request.listener.FinishListener;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.List;

import cz.msebera.android.httpclient.Header;

public class ImageBatchDownloader {

    private int pendingCount = 0;
    private boolean overwrite = false;

    public void downloadAll(Context context, List<String> imageUrls, boolean isOverWrite, AccountCallback callback) {
        pendingCount = imageUrls.size();
        overwrite = isOverWrite;
        // With no image no request is sent, so the batch is reported done at once.
        if (pendingCount == 0)
            callback.OnSucess();
        for (int i = 0; i < imageUrls.size(); i++) {
            final String imageUrl = imageUrls.get(i);

            new UrlRequest(context, imageUrl).send(new ImageDownloadCallback(context, imageUrl, callback));
        }
    }

    class ImageDownloadCallback extends MessageCallback {

        private String url;

        public ImageDownloadCallback(Context context, String url, AccountCallback callback) {
            super(context, callback);
            this.url = url;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[]
                responseBody) {
            super.onSuccess(statusCode, headers, responseBody);
            pendingCount--;
            // The key is the short hash of the whole URL plus the text after its last dot, so a
            // URL ending "/a.png" gives that hash plus ".png". A URL with no dot makes the whole
            // URL the suffix.
            String[] eles = url.split("\\.");
            String suffix = eles[eles.length-1];
            String prefix = DeviceUtil.md5Short(url);

            String key = prefix + "." + suffix;
            // The batch's overwrite flag chooses between the save form with the extra true
            // argument and the plain form.
            if (overwrite)
                FileCache.save(context, key, responseBody,true);
            else
                FileCache.save(context, key, responseBody);
            notifyIfFinished(this);
        }

        @Override
        public void onResponse(String result) {

        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            pendingCount--;
            notifyIfFinished(this);
        }

        @Override
        public void onFailed() {
            super.onFailed();
            pendingCount--;
            notifyIfFinished(this);
        }
    }

    private void notifyIfFinished(FinishListener listener) {
        if (pendingCount == 0) {
            listener.onFinished();
        }
    }
}
