/*
 * Forces requests to be served from cache while the device is offline. It also rewrites each
 * response's caching headers according to connectivity.
 */
package com.oa.eastfirst.util;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // without network, force the request to be served from cache
        if (!DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }

        Response repo = chain.proceed(request);

        // Connectivity is checked again after the response, so the header choice follows the state
        // at that moment.
        if (DeviceUtil.isNetworkAvailable(AppUtil.getAppContext())) {
            // A max-age of 0 marks an online response as stale immediately.
            int maxAge = 0;
            repo = repo.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        } else {
            //缓存4周
            int maxStale = 60 * 60 * 24 * 7 * 4;
            repo = repo.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return repo;
    }
}
