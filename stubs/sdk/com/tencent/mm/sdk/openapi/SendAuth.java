/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, the old single-package SDK),
 * which no registry serves as a usable jar. WeChat is not rebuilt: the stand-in answers as a
 * device without WeChat installed would.
 */
package com.tencent.mm.sdk.openapi;

public final class SendAuth {

	private SendAuth() {
	}

	public static class Req extends BaseReq {

		public String scope;

		public String state;
	}

	public static class Resp extends BaseResp {

		public String token;

		@Override
		public int getType() {
			return 1;
		}
	}
}
