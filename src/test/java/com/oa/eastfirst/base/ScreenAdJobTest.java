/*
 * Drives the screen ad from the first network broadcast to its display. The broadcast makes the
 * app fetch the ad page into its files directory and store the show interval. The helpers then
 * move the activity through pause, stop, restart, start and resume while the stored background
 * time is moved back. The order is always toBackground, then hoursPass, then toForeground, because
 * hoursPass shifts the time the app stored when it stopped. A five-hour gap must leave
 * screenAdView null, and a six-hour gap, twice in a row, must show the ad and let it close.
 */
package com.oa.eastfirst.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The ad service of the replacement server answers with its one plain ad page, to be shown for
 * six hours' absence (interval 21600000 ms).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.LoadingWebView.class)
public class ScreenAdJobTest {

	@Test
	public void returningAfterTheAdIntervalShowsTheServersAdAndBeforeItNone() throws Exception {
		MainActivity main = AppTestSupport.launch();
		// The host tells the app's receiver of the network; the ad info and page are fetched.
		main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		final File page = new File(main.getFilesDir(), "screenad.html");
		// The fetch is asynchronous, so the test polls until the file is written before reading
		// it.
		AppTestSupport.waitFor("the ad page", () -> page.exists());
		assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("/mall/index.html\">Ad</a>"));
		assertEquals(21600000L, EastNewsPrefs.getLong(main, "ad_show_interval", 0L));

		toBackground(main);
		// Five hours plus the extra minute is 18060000 ms, below the stored 21600000 ms, so no ad
		// view may exist after the return.
		hoursPass(main, 5);
		toForeground(main);
		assertNull(((BaseActivity) main).screenAdView);

		// The second round checks that an ad already shown once comes back after another full
		// interval.
		for (int time = 0; time < 2; time++) {
			toBackground(main);
			// Six hours plus a minute is 21660000 ms, just past the stored interval.
			hoursPass(main, 6);
			toForeground(main);
			View ad = ((BaseActivity) main).screenAdView;
			assertTrue(ad != null && ad.getParent() != null && ad.getVisibility() == View.VISIBLE);
			WebView web = (WebView) ad.findViewById(R.id.webview);
			// The WebView loads the downloaded local copy in the app's files directory, not an
			// address on the server.
			assertEquals("file:///data/data/cn.com.melnefen.toutiao/files/screenad.html",
					shadowOf(web).getLastLoadedUrl());
			assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_pass).getVisibility());
			// It closes by itself after three seconds.
			AppTestSupport.idleFor(3100);
			assertNull(ad.getParent());
		}
	}

	/**
	 * The process is marked as background before pause and stop, so any check the app makes of the
	 * running processes in onPause or onStop sees it as not in front. It is set back to foreground
	 * afterwards, so the next resume reads as a return.
	 */
	private static void toBackground(Activity activity) {
		setImportance(activity, ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnStop(activity);
		setImportance(activity, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
	}

	/**
	 * The host's clock is the machine's: the time the app went to the background, which it keeps,
	 * is moved back instead (and a minute more).
	 */
	private static void hoursPass(Context context, int hours) {
		// A missing key gives 0 and would store a negative time, so this step needs the value
		// saved when the activity stopped.
		long left = EastNewsPrefs.getLong(context, "last_show_ad_time", 0L);
		EastNewsPrefs.saveLong(context, "last_show_ad_time", left - hours * 3600000L - 60000L);
	}

	private static void toForeground(Activity activity) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnRestart(activity);
		instrumentation.callActivityOnStart(activity);
		instrumentation.callActivityOnResume(activity);
		// Runs 100 ms of main-looper time so work posted during resume, such as adding the ad
		// view, happens before the assertions.
		AppTestSupport.idleFor(100);
	}

	private static void setImportance(Context context, int importance) {
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
				context.getPackageName(), android.os.Process.myPid(), null);
		process.importance = importance;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
	}
}
