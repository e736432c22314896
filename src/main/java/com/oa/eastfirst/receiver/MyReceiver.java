/*
 * Handles JPush broadcasts. Every broadcast first passes its extra JSON through handlePushMessage,
 * which stores the url and title in fields and reports the push to the application settings; the
 * action then decides the rest. A notification arrival notifies NotifyHelper and schedules
 * MyReceiverTask twenty seconds later. An opened notification saves the stored url under the
 * notify key and opens it in NotifyNewsDetailActivity. Other actions are only logged.
 */
package com.oa.eastfirst.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.oa.eastfirst.activity.NotifyNewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.NotifyHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Filled by handlePushMessage earlier in the same onReceive call. It stays unset when the
	 * extra JSON has no url.
	 */
	private String url;
	private static int pushCounter = 0;
	private String title;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
		Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction()
				+ ", extras: " + bundleToString(bundle));
		// 推送走新闻流程
		handlePushMessage(context, message);
		// handlePushMessage must run before this dispatch, because the opened-notification branch
		// reads the url field it sets.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush",
					"[MyReceiver] 接收到推送下来的自定义消息: "
							+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知"
					+ NotifyHelper.status);
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: "
					+ notifactionId);
			NotifyHelper.onNotificationReceived(context);
			Handler handler = new Handler();
			// The Handler binds to the looper of the thread running onReceive. The task runs after
			// 20 * 1000 ms, that is, twenty seconds.
			handler.postDelayed(new MyReceiverTask(this, context), 20 * 1000);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
			
			int id = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			// Clears the tapped notification by its ID before the news page opens.
			JPushInterface.clearNotificationById(AppUtil.getAppContext(), id);
			Log.e("tag", "jpush==tag=>receiver");
			
			// If the message carried no url, the click is only logged and the notification
			// cleared.
			if (!TextUtils.isEmpty(url)) {
				Intent intent1 = new Intent(context,
						NotifyNewsDetailActivity.class);
				Bundle bundle1 = new Bundle();
				EastNewsPrefs.saveString(AppUtil.getAppContext(), MainUrls.notifyKey, url);
				intent1.setData(Uri.parse(url));
				bundle1.putString("url", url);
				bundle1.putString("type", "notify");
				bundle1.putString("notify", "notify");
				intent1.putExtra("topnewsinfo", bundle1);
				intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w("JPush", "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * 处理推送的新闻消息
	 * 
	 * @param context
	 * @param message
	 */
	private void handlePushMessage(Context context, String message) {
		// Null or empty messages are ignored.
		if (!TextUtils.isEmpty(message)) {
			try {
				JSONObject jsonObject = new JSONObject(message);
				if (jsonObject.has("url")) {
					url = jsonObject.getString("url");
					// If "title" is absent, getString throws after url has already been assigned.
					// The field then keeps the url, but onPushReceived is skipped.
					title = jsonObject.getString("title");
					((BaseApplication) context.getApplicationContext())
							.getSettings().onPushReceived(context, url, "jpush");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification ID is stored as an int and the connection change as a boolean, so
			// each is read with its matching getter. All other keys go through getString.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
