/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, the old single-package SDK),
 * which no registry serves as a usable jar. WeChat is not rebuilt: the stand-in answers as a
 * device without WeChat installed would.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		public static final int WXSceneSession = 0;

		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;

		public int scene;
	}
}
