/*
 * Opens a news item, which must be a TopNewsInfo or a NewsSearchInfo.NewsData. It can first
 * preload up to three of the item's images, then starts LoginFlow with the item's URL, the preload
 * flag and the callback. Any other object type fails at the casts with ClassCastException.
 */
package com.oa.eastfirst.util;

import android.content.Context;

import com.oa.eastfirst.account.login.LoginFlow;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsOpener {

    boolean preloadEnabled;
    Object newsInfo;
    Context context;
    List<String> imageUrls = new ArrayList<String>();

    AccountCallback listener;

    public NewsOpener(Context ctx, boolean preloadImage, Object object, AccountCallback callback) {
        newsInfo = object;
        context = ctx;
        preloadEnabled = preloadImage;
        listener = callback;
    }

    public void open() {

        // Preloading runs before the login flow starts, and it does nothing when preloadEnabled is
        // false.
        preloadImages(newsInfo);

        LoginFlow flow = new LoginFlow();
        String newsUrl = null;

        if (newsInfo instanceof TopNewsInfo) {
            newsUrl = ((TopNewsInfo)newsInfo).getUrl();
        } else {
            newsUrl = ((NewsSearchInfo.NewsData)newsInfo).getUrl();
        }

        flow.startLogin(context, newsUrl, preloadEnabled, listener);
    }

    public void preloadImages(Object info) {
        if (preloadEnabled) {

            if (info instanceof TopNewsInfo) {

                int newsType = ((TopNewsInfo) info).getIspicnews();
                // Cleared on each call so that URLs from an earlier item do not pile up.
                imageUrls.clear();

                // Picture news (ispicnews 1) takes only the first lbimg entry, which must exist.
                // Other types take up to three miniimg entries.
                if (newsType == 1) {
                    List<Image> list = ((TopNewsInfo) info).getLbimg();
                    imageUrls.add(list.get(0).getSrc());

                } else {
                    List<Image> list = ((TopNewsInfo) info).getMiniimg();
                    // Three or more images load the first three. One or two images load only the
                    // first, so two images load one.
                    if (list.size() >= 3) {
                        imageUrls.add(list.get(0).getSrc());
                        imageUrls.add(list.get(1).getSrc());
                        imageUrls.add(list.get(2).getSrc());
                    } else if (!list.isEmpty()) {
                        imageUrls.add(list.get(0).getSrc());
                    }
                }
            } else {

                List<Image> list = ((NewsSearchInfo.NewsData) info).getImgList();
                imageUrls.clear();
                if (list.size() >= 3) {
                    imageUrls.add(list.get(0).getSrc());
                    imageUrls.add(list.get(1).getSrc());
                    imageUrls.add(list.get(2).getSrc());
                } else if (!list.isEmpty()) {
                    imageUrls.add(list.get(0).getSrc());
                }
            }

            for (int i = 0; i < imageUrls.size(); i++) {
                // Each URL is passed to ImageLoader in list order.
                ImageLoader.loadImage(context, imageUrls.get(i));
            }

        }
    }
}
