/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves as a usable jar.
 * QQ is not rebuilt: the stand-in answers as a device without QQ installed would.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
