/*
 * Receives the push SDK's tag and alias result and ignores the code, alias and tags.
 */
package com.oa.eastfirst.util;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

final class AliasCallbackImpl implements TagAliasCallback {

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
    }

}
