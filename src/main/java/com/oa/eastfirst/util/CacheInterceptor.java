package com.oa.eastfirst.util;

import java.io.IOException;

public class CacheInterceptor implements d.ad {
    @Override
    public d.am a(d.ad.a_2 chain) throws IOException {
        d.aj request = chain.a();

        // without network, force the request to be served from cache
        if (!com.g.a.a.s.a(AppUtil.getAppContext())) {
            request = request.e().a(d.h.b).a();
        }

        d.am repo = chain.a(request);

        if (com.g.a.a.s.a(AppUtil.getAppContext())) {
            int maxAge = 0;
            repo.i()
                    .a("Cache-Control", "public, max-age=" + maxAge)
                    .b("Pragma")
                    .a();
        } else {
            //缓存4周
            int maxStale = 60 * 60 * 24 * 7 * 4;
            repo.i()
                    .a("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .b("Pragma")
                    .a();
        }
        return repo;
    }
}
