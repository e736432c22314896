/*
 * Stand-in for the Tencent XG push SDK (com.tencent.android.tpush), which no registry serves as a
 * usable jar. The push service is not rebuilt: no message is ever delivered by it.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
