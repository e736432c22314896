/*
 * Hands out one CloudKeyResolver, created on the first getInstance call and reused afterwards.
 */
package com.oa.eastfirst.util.helper;

import com.oa.eastfirst.net.CloudKeyResolver;

public class InstanceHolder {

    private static CloudKeyResolver instance;

    public static CloudKeyResolver getInstance() {
        if (instance == null) {
            instance = new CloudKeyResolver();
        }
        return instance;
    }

}
