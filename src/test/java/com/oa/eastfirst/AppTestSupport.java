package com.oa.eastfirst;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.util.helper.NotifyCenter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.NewsServer;

/**
 * Shared set-up of the job tests: the replacement server, the app started as a user starts it,
 * and waiting for the answers that arrive on background threads.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/**
	 * Starts the app from its launcher, lets the splash time pass and opens the screen it goes on
	 * to (MainActivity).
	 */
	public static MainActivity launch() {
		Activity welcome = startLauncher();
		idleFor(2500);
		return next(welcome, MainActivity.class);
	}

	/** Starts the replacement server and the app's launcher activity from the manifest. */
	public static Activity startLauncher() {
		NewsServer.ensureStarted();
		forgetProcessState();
		Application app = RuntimeEnvironment.getApplication();
		trackTopActivity(app);
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
	}

	/** What the replacement server answers to a GET of {@code url}, as text. */
	public static String serverText(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Keeps the host's running-task list on the activity in front, as Android does; Robolectric
	 * keeps none by itself.
	 */
	public static void trackTopActivity(Application app) {
		final ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
				onActivityResumed(activity);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
				task.topActivity = activity.getComponentName();
				task.baseActivity = activity.getComponentName();
				shadowOf(manager).setTasks(Collections.singletonList(task));
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/** Opens the activity that {@code from} started last, as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity was started by " + from, intent != null);
		assertTrue("started " + intent.getComponent() + ", not " + expected.getName(),
				expected.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(expected, parceled(intent)).setup().get();
	}

	/**
	 * Hands the result that {@code finished} set back to {@code caller}, which started it for a
	 * result, as the system does when the finished screen closes.
	 */
	public static void deliverResult(Activity finished, Activity caller) {
		assertTrue(finished + " is not finishing", finished.isFinishing());
		Intent data = shadowOf(finished).getResultIntent();
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				data == null ? null : parceled(data));
	}

	/**
	 * A copy of the intent as another activity receives it: Android parcels intents between
	 * activities, so their extras arrive as copies (Robolectric would hand over the same objects).
	 */
	public static Intent parceled(Intent intent) {
		Parcel parcel = Parcel.obtain();
		try {
			intent.writeToParcel(parcel, 0);
			parcel.setDataPosition(0);
			return Intent.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	/** Lets {@code millis} of main-thread time pass. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the main looper, letting background work (network answers) arrive, until the condition
	 * holds; fails after 30 s.
	 */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(20);
				idleFor(20);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The text of the toast shown last (the app's toasts show their text in a view of their own),
	 * or null when none was shown.
	 */
	public static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		String text = ShadowToast.getTextOfLatestToast();
		if (text == null && toast.getView() != null) {
			View msg = toast.getView().findViewById(R.id.msg);
			if (msg instanceof TextView) {
				text = ((TextView) msg).getText().toString();
			}
		}
		return text;
	}

	/**
	 * The body of a GET of {@code pathAndQuery} on the replacement server (its /debug/ answers),
	 * or null when it answers with an error status.
	 */
	public static String serverGet(String pathAndQuery) {
		NewsServer.ensureStarted();
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://"
					+ System.getProperty("eastfirst.server", "localhost:18080") + pathAndQuery).openConnection();
			if (c.getResponseCode() >= 400) {
				return null;
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Logs in as a user does, from the Mine tab's avatar, with a phone account that the server
	 * makes for the test (a phone number of the test's own); returns once the login screen closed.
	 */
	public static void logIn(MainActivity main, String phone, String password) {
		serverGet("/debug/account?mobile=" + phone + "&password=" + password + "&nickname=Reader"
				+ phone.substring(phone.length() - 3));
		main.findViewById(R.id.rb_bottom_mine).performClick();
		idleFor(300);
		main.findViewById(R.id.iv_usr_image).performClick();
		final Activity login = next(main, com.oa.eastfirst.activity.LoginActivity.class);
		((android.widget.EditText) login.findViewById(R.id.edit_accountname)).setText(phone);
		((android.widget.EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the login", () -> login.isFinishing());
	}

	/**
	 * Lets the answers that the app still awaits arrive (and its screens lay out) for a second; at
	 * the end of a test (@After), so that they do not land in the next test's app, which they
	 * would otherwise reach through the app's static context.
	 */
	public static void settle() {
		// The activities of the test before no longer observe the app's events (they are gone).
		NotifyCenter.getInstance().deleteObservers();
		try {
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(25);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A start is a new process, which loads the account from the app's storage and has no
	 * observers of its events yet; the JVM keeps the account holder and the event centre of the
	 * tests before (with the activities of those tests observing it), and the app's other singletons
	 * (databases, managers), so they are let go here.
	 */
	private static void forgetProcessState() {
		try {
			for (Class<?> singleton : new Class<?>[] { AccountManager.class, NotifyCenter.class,
					com.oa.eastfirst.database.NewsDbHelper.class, com.oa.eastfirst.database.TopNewsTableSql.class,
					com.oa.eastfirst.message.MessageManager.class,
					com.oa.eastfirst.account.login.ScreenAdManager.class,
					com.oa.eastfirst.database.FavoritesDao.class, com.oa.eastfirst.database.HistoryDao.class,
					com.oa.eastfirst.database.ReadHistoryManager.class, com.oa.eastfirst.beauty.BeautyDao.class,
					com.oa.eastfirst.util.helper.FavoritesManager.class,
					com.oa.eastfirst.util.helper.ChannelManager.class,
					com.oa.eastfirst.util.helper.CatalogBuilder.class, com.oa.eastfirst.net.ChannelStore.class,
					com.oa.eastfirst.net.ChannelStoreWithSearch.class, com.oa.eastfirst.database.CityDao.class,
					com.oa.eastfirst.database.DistrictDao.class, com.oa.eastfirst.database.CityDatabaseHelper.class,
					com.oa.eastfirst.database.InitDataDatabaseHelper.class }) {
				Field instance = singleton.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
			// Local broadcasts go through one manager per process; the receivers that the views of
			// the tests before registered (weather rows never unregister) would answer here too.
			Field broadcasts = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
			broadcasts.setAccessible(true);
			broadcasts.set(null, null);
			// The news tab opens on the first channel, not on the one a test before moved to.
			com.oa.eastfirst.domain.PageHolder.page = 0;
			com.oa.eastfirst.domain.PageHolder.type = "";
			// The Rank tab edits its channel list once per process.
			com.oa.eastfirst.application.BaseApplication.flagS = false;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A web view of the host that loads what it is given: Robolectric's loads nothing, so this one
	 * tells the page's WebViewClient that the page has finished (its title is its address). Use
	 * with {@code @Config(shadows = AppTestSupport.LoadingWebView.class)}.
	 */
	@Implements(android.webkit.WebView.class)
	public static class LoadingWebView extends ShadowWebView {
		@RealObject
		android.webkit.WebView realWebView;

		@Implementation
		@Override
		protected void loadUrl(final String url) {
			super.loadUrl(url);
			new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (getWebViewClient() != null) {
						getWebViewClient().onPageFinished(realWebView, url);
					}
				}
			});
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
