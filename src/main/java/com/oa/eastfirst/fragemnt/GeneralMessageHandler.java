/*
 * Handles messages for GeneralNewsFragment: what 0 shows the notify bar with a null argument, and
 * every other code is ignored.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

 class GeneralMessageHandler extends Handler {
     final GeneralNewsFragment fragment;

     GeneralMessageHandler(GeneralNewsFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void handleMessage(Message msg) {
         switch (msg.what) {
             case 0:
                 fragment.showNotifyInfo(null);
                 break;
             default:
                 break;
         }
     }

 }
