/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves as a usable
 * jar. The push service is not rebuilt: no message is ever delivered by it.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

	private String content;

	public String getContent() {
		return content;
	}
}
