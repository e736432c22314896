/*
 * Stand-in for the JPush client SDK's alias/tag callback (cn.jpush.android.api.TagAliasCallback),
 * which no registry serves as a usable jar. The push service is not rebuilt.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
