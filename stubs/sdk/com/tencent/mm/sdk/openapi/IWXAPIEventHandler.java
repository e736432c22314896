/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi, the old single-package SDK),
 * which no registry serves as a usable jar. WeChat is not rebuilt: the stand-in answers as a
 * device without WeChat installed would.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
