/*
 * Main-thread handler for GeneralNewsFragment that drops every message while the fragment is
 * loading. Message 0 shows cached content while initialized is set, and otherwise asks the pager
 * for a reload only when data is stale or empty and the network is up. Message 1 always asks for a
 * reload.
 */
package com.oa.eastfirst.fragemnt;

import android.os.Handler;
import android.os.Message;

import com.oa.eastfirst.util.DeviceUtil;

 class GeneralHandler extends Handler {
     final GeneralNewsFragment fragment;

     GeneralHandler(GeneralNewsFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void handleMessage(Message msg) {
         if (!fragment.isLoading()) {
             if (msg.what == 0) {
                 // Clearing initialized after baseShow sends later 0 messages to the staleness
                 // check instead.
                 if (fragment.initialized) {
                     fragment.firstLoad = true;
                     fragment.baseShow(null);
                     fragment.initialized = false;
                 } else if (fragment.isValidTimeExpired() || fragment.topNews == null || fragment.topNews.size() <= 0) {
                     if(DeviceUtil.isNetworkAvailable(fragment.getActivity())){
                         Message message=new Message();
                         message.what=7;
                         // obj carries the channel title for the reload request.
                         message.obj=fragment.titleName;
                         fragment.callback.getHandler().sendMessage(message);
                     }

                 }

             } else if (msg.what == 1) {
                 Message message=new Message();
                 message.what=7;
                 // Unlike the message 0 path, arg1 also carries the fragment's index.
                 message.arg1=fragment.index;
                 message.obj=fragment.titleName;
                 fragment.callback.getHandler().sendMessage(message);
             }
             super.handleMessage(msg);
         }
     }
 }
