/*
 * Runs on the executor that CatalogLoader.load starts. It reads a saved catalog from FileCache,
 * hands it to the callback if one is found, and then queues the network request. Mode 0 reads the
 * flat list saved as "sub_catalog"; any other mode reads the combined object saved as
 * "sub_catagory". A cache hit sets loader.fromCache, and that flag later stops CatalogLoader's
 * response handler from sending a second success.
 */
package com.oa.eastfirst.account.login;

import android.content.Context;

import com.shared.base.util.FileCache;
import com.oa.eastfirst.account.request.callback.AccountCallback;
import com.oa.eastfirst.domain.SubCatagoryAndCatalogtInfo;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

class CatalogLoadTask implements Runnable {
    final CatalogLoader loader;
    final int mode;
    final Context context;
    final AccountCallback callback;
    final String cacheKey;

    CatalogLoadTask(CatalogLoader loader, int mode, Context context, AccountCallback callback, String cacheKey) {
        this.loader = loader;
        this.mode = mode;
        this.context = context;
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    public void run() {
        if (mode == 0) {
            @SuppressWarnings("unchecked")
            List<SubscribtCatalogInfo> listCatalog = (List<SubscribtCatalogInfo>) FileCache.load(context, "data",
                    "sub_catalog");
            // Any non-null list, even an empty one, counts as a hit and is delivered.
            if (listCatalog != null && listCatalog.size() >= 0) {
                loader.fromCache = true;
                AppUtil.runOnMainThread(new CatalogListCallbackTask(this, listCatalog));
            }
        } else {
            SubCatagoryAndCatalogtInfo sInfo = (SubCatagoryAndCatalogtInfo) FileCache.load(context, "data",
                    "sub_catagory");
            if (sInfo != null) {
                loader.fromCache = true;
                AppUtil.runOnMainThread(new CatalogInfoCallbackTask(this, sInfo));
            }
        }
        // This is queued on a hit as well, so the cached FileCache entries still get refreshed
        // from the network.
        AppUtil.runOnMainThread(new SendRequestTask(this));
    }
}
