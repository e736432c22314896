/*
 * Stores the static pendingMessage as a news row on each broadcast and skips when it is null. The
 * field is not cleared here, so repeated broadcasts insert it again.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oa.eastfirst.database.NewsTableSql;
import com.oa.eastfirst.domain.NewsPushInfo;

public class NotifyReceiver extends BroadcastReceiver {
	
	public static String pendingMessage;

	@Override
	public void onReceive(Context context, Intent intent) {
		if(pendingMessage != null){
			new NewsTableSql(context).insert(new NewsPushInfo(pendingMessage));
		}
	}

}
