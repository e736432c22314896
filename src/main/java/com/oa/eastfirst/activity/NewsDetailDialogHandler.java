/*
 * Opens the image gallery dialog on the news detail screen, using the message's what value as the
 * start index into the activity's image list.
 */
package com.oa.eastfirst.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.oa.eastfirst.dialog.ImageGalleryDialog;

class NewsDetailDialogHandler extends Handler {
    final NewsDetailActivity activity;

    NewsDetailDialogHandler(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null or empty list opens no dialog; e.g. what 2 with five images opens on the third.
        if (activity.imageList != null
                && activity.imageList.size() != 0) {
            ImageGalleryDialog.ImageGalleryBuilder dialog = new ImageGalleryDialog.ImageGalleryBuilder(
                    activity);
            dialog.setImages(activity.imageList);
            dialog.setIndex(msg.what);
            dialog.build().show();
            Log.e("detail", "dialog====>show");
        }
    }
}
