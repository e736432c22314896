/*
 * Reacts to system dialog, unlock and connectivity broadcasts. Pressing Home or locking the screen
 * clears BaseApplication.flagT. A connectivity change loads the columns when none are saved and a
 * network is up. Every broadcast, whatever its action, then queues NetChangeTask on the shared
 * executor.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.oa.eastfirst.activity.ColumnsLoader;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.DeviceUtil;

public class NetChangeOrUnlockReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
	  String action = intent.getAction(); 
	  if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {  
          String reason = intent.getStringExtra("reason");  
          // Recent apps and unlock leave all state unchanged.
          if (TextUtils.equals(reason, "homekey")) {  
              // Home键  
        	  BaseApplication.flagT = false;
          } else if (TextUtils.equals(reason, "recentapps")) {  
              // 长按Home键  
          } else if (TextUtils.equals(reason, "lock")) {  
              // 锁屏  
        	  BaseApplication.flagT = false;
          }  
      } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {  
          // 解锁  
      } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
          // Loads only while no columns URL is saved in preferences and the device reports a
          // network.
          if(TextUtils.isEmpty(EastNewsPrefs.getString(context, MainUrls.columnsUrl, null))){
              if(DeviceUtil.isNetworkAvailable(context)){
                  new ColumnsLoader(context, null).load();
              }
          }
      }
	  ExecutorHolder.getInstance().execute(new NetChangeTask(this));
  }
}
