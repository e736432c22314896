/*
 * jpushNotification posts a notification whose tap fires ACTION_NOTIFICATION_OPENED, then sends
 * ACTION_NOTIFICATION_RECEIVED. Both carry the notification id and a JSON extra holding the
 * article address and title. The first test checks that the posted notification survives 21
 * seconds of looper time and that its tap leads through NotifyNewsDetailActivity to
 * NewsDetailActivity with the article. The second test turns notifications off in the settings and
 * checks that the notification manager is left with none.
 */
package com.oa.eastfirst.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.melnefen.toutiao.R;
import cn.jpush.android.api.JPushInterface;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.activity.NotifyNewsDetailActivity;
import com.oa.eastfirst.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * With JPush: the JPush service is not rebuilt, so the test does what it does with a pushed
 * notification: shows it (a tap sends NOTIFICATION_OPENED) and sends NOTIFICATION_RECEIVED, both to
 * the app's receiver, with the article in the extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {

	/**
	 * The article address, compared with the opened intent's data and with the url in the detail
	 * bundle.
	 */
	private static final String ARTICLE = "http://mini.news.example/mobile/pushed-article.html";

	@Test
	public void aPushedNotificationStaysAndItsTapOpensTheArticle() throws Exception {
		MainActivity main = AppTestSupport.launch();
		Application app = RuntimeEnvironment.getApplication();
		jpushNotification(app, 7);
		// Runs any delayed work the receiver scheduled within 21 seconds. The notification must
		// still be there afterwards.
		AppTestSupport.idleFor(21000);
		Notification shown = notifications(app).getNotification(7);
		assertNotNull(shown);

		// Sending the PendingIntent delivers the OPENED broadcast to the app's receiver, which
		// starts the activity.
		shown.contentIntent.send();
		AppTestSupport.idleFor(100);
		// The activity is started from the application context, so it is read from the
		// application's shadow rather than the activity's.
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(NotifyNewsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(ARTICLE, opened.getData().toString());
		// setup runs the activity's create, start and resume with the opened intent, and the
		// activity passes the article on to the detail screen.
		NotifyNewsDetailActivity notify = Robolectric.buildActivity(NotifyNewsDetailActivity.class, opened)
				.setup().get();
		Intent detail = shadowOf(notify).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(ARTICLE, detail.getBundleExtra("topnewsinfo").getString("url"));
	}

	@Test
	public void withTheSwitchOffNoNotificationShows() throws Exception {
		MainActivity main = AppTestSupport.launch();
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.rl_setting).performClick();
		SettingActivity settings = AppTestSupport.next(main, SettingActivity.class);
		settings.findViewById(R.id.rl_notify_toggle).performClick();
		// The switch asks for confirmation first; this clicks OK in that dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.download_clear_ok).performClick();

		Application app = RuntimeEnvironment.getApplication();
		jpushNotification(app, 8);
		AppTestSupport.idleFor(100);
		// jpushNotification posted notification 8 itself, so its absence shows the RECEIVED
		// broadcast made the app remove it, and no other notification remains.
		assertNull(notifications(app).getNotification(8));
		assertTrue(notifications(app).getAllNotifications().isEmpty());
	}

	/** What JPush does with a pushed notification: shows it, then tells the app's receiver. */
	private static void jpushNotification(Context context, int id) {
		Bundle extras = new Bundle();
		// The id lets the receiver find this notification in the notification manager.
		extras.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, id);
		extras.putString(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + ARTICLE + "\",\"title\":\"要闻\"}");
		Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
		// The category is the package name, so a receiver whose filter names the package as its
		// category matches the broadcast.
		opened.addCategory(context.getPackageName());
		opened.putExtras(extras);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon_notify_top).setContentTitle("要闻")
				.setContentIntent(PendingIntent.getBroadcast(context, id, opened, 0)).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
		Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		received.addCategory(context.getPackageName());
		received.putExtras(extras);
		// RECEIVED is sent only after the notification is posted, so the receiver finds it already
		// in the manager.
		context.sendBroadcast(received);
	}

	private static org.robolectric.shadows.ShadowNotificationManager notifications(Context context) {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}
}
