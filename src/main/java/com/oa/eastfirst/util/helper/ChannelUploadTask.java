/*
 * Background job that posts the given channel list to the app-info URL and only logs a non-empty
 * reply; nothing is retried or reported back.
 */
package com.oa.eastfirst.util.helper;

import android.text.TextUtils;
import android.util.Log;

import com.oa.eastfirst.config.UserUrls;
import com.oa.eastfirst.http.HttpHelper;

import java.util.List;

class ChannelUploadTask implements Runnable {

    final ChannelFetcher uploader;
    final List channels;

    ChannelUploadTask(ChannelFetcher uploader, List channels) {
        this.uploader = uploader;
        this.channels = channels;
    }

    @Override
    public void run() {
        HttpHelper.Response response = HttpHelper.post(UserUrls.appInfoPutUrl, channels);
        // No response ends the task silently.
        if (response == null) {
            return;
        }
        String content = response.readText();
        if (!TextUtils.isEmpty(content)) {
            Log.e("xxfigo", "频道上传成功" + content);
        }
    }

}
