/*
 * Robolectric tests that open the offline download screen from the Mine tab and wait until the
 * ChannelManager singleton's status becomes 257. The wifi helper fakes connectivity by writing
 * NetworkInfo values into the shadow ConnectivityManager. Each test sets the network first, then
 * walks through the tab, the row and the screen in that order.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.util.helper.ChannelManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Offline download. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	/** The device's wifi goes up (connected) or down; mobile data stays off. */
	static void wifi(Context context, boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are detailed state, network type, subtype 0, availability and state, so
		// availability and state both follow the connected flag.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, connected,
				connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		// Mobile is set down explicitly so that code checking either network type finds wifi as
		// the only route.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false,
				NetworkInfo.State.DISCONNECTED));
		// With wifi down the active network is null, which is how Android reports being offline.
		shadowOf(manager).setActiveNetworkInfo(connected ? wifi : null);
	}

	/**
	 * Only the start of the download is reachable: HtmlImageProcessor's own pattern constants are
	 * hidden (empty) in the code, so the first article's copy is never saved and the download stops
	 * there; reading it offline is left out.
	 */
	@Test
	public void theMineTabsDownloadRowStartsDownloadingTheChannels() throws Exception {
		MainActivity main = AppTestSupport.launch();
		wifi(main, true);
		main.findViewById(R.id.rb_bottom_mine).performClick();
		// Gives the tab switch 300 ms before the download row is clicked.
		AppTestSupport.idleFor(300);
		main.findViewById(R.id.rl_download_mode).performClick();
		DownloadActivity download = AppTestSupport.next(main, DownloadActivity.class);
		// Clicking the progress bar is the step that starts the download in this test.
		download.findViewById(R.id.progress_horizontal).performClick();
		AppTestSupport.waitFor("the download", () -> ChannelManager.getInstance().status == 257);
	}

	/** On mobile data without wifi the screen asks first, and the download starts on the answer. */
	@Test
	public void onMobileDataTheDownloadWaitsForTheUsersConsent() throws Exception {
		MainActivity main = AppTestSupport.launch();
		ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		// Here mobile is the active network while wifi is down, the case where the screen asks
		// before downloading.
		shadowOf(manager).setActiveNetworkInfo(mobile);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false,
				NetworkInfo.State.DISCONNECTED));
		main.findViewById(R.id.rb_bottom_mine).performClick();
		AppTestSupport.idleFor(300);
		main.findViewById(R.id.rl_download_mode).performClick();
		DownloadActivity download = AppTestSupport.next(main, DownloadActivity.class);
		AppTestSupport.idleFor(300);
		assertTrue(download.confirmDialog.isShowing());
		// The status stays at 256 while the dialog waits, and the ok button is what moves it on to
		// 257.
		assertEquals(256, ChannelManager.getInstance().status);
		download.confirmDialog.findViewById(R.id.download_ok).performClick();
		AppTestSupport.waitFor("the download", () -> ChannelManager.getInstance().status == 257);
	}
}
