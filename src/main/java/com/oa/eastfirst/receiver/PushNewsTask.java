package com.oa.eastfirst.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.NotifyNewsDetailActivity;
import com.oa.eastfirst.domain.NewsPushInfo;
import com.oa.eastfirst.util.NotifyHelper;

/**
 * Runs a second after an XG text message brought a news item: XG shows no notification for text
 * messages, so this shows it, opening the article through NotifyNewsDetailActivity when tapped.
 * The notification switch applies as to the other push services.
 */
class PushNewsTask implements Runnable {
	final MyXGPushBaseReceiver receiver;
	final Context context;
	final NewsPushInfo info;

	PushNewsTask(MyXGPushBaseReceiver receiver, Context context, NewsPushInfo info) {
		this.receiver = receiver;
		this.context = context;
		this.info = info;
	}

	@Override
	public void run() {
		// With no address there is nothing to open, so no notification is shown.
		if (TextUtils.isEmpty(info.getUrl())) {
			return;
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, NotifyNewsDetailActivity.class);
		// PendingIntent matching compares the intent's data, so each address gets its own
		// PendingIntent even though request code 0 is shared.
		intent.setData(Uri.parse(info.getUrl()));
		intent.putExtra("type", "notify");
		intent.putExtra("notify", "notify");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon_notify_top)
				.setTicker(info.getTitle()).setContentTitle(info.getTitle())
				.setContentText(info.getContent())
				.setContentIntent(pendingIntent).build();
		// Tapping the notification also removes it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The id is the address's hash, so a repeated article replaces its old notification
		// instead of adding another.
		manager.notify(info.getUrl().hashCode(), notification);
		// Runs after notify, so the switch check also covers this notification.
		NotifyHelper.onNotificationReceived(context);
	}
}
