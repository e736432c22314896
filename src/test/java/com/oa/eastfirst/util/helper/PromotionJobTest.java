/*
 * Starts the app three times under Robolectric with AppTestSupport's loading WebView shadow. After
 * the first start it waits until the server's campaign config has set the is_Activity_NeedShow
 * preference. It then gathers every AdDialog shown across the starts and checks that there is
 * exactly one, with a web view that loaded the dialog page.
 */
package com.oa.eastfirst.util.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.dialog.AdDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.EastNewsPrefs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's config (regActive) selects every logged-out user for its campaign; the web
 * dialog shows on a start once that config is kept, and never again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestSupport.LoadingWebView.class)
public class PromotionJobTest {

	@Test
	public void thePromotionShowsOnceForAUserTheServersConfigSelects() throws Exception {
		AppTestSupport.launch();
		// The second and third starts begin only once this flag is true, so each of them runs with
		// the config already kept.
		AppTestSupport.waitFor("the campaign config",
				() -> EastNewsPrefs.getBoolean(AppUtil.getAppContext(), "is_Activity_NeedShow", false));
		AppTestSupport.launch();
		AppTestSupport.idleFor(500);
		AppTestSupport.launch();
		AppTestSupport.idleFor(500);

		List<AdDialog> shown = new ArrayList<AdDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AdDialog) {
				shown.add((AdDialog) dialog);
			}
		}
		// Zero means no start with the kept config showed the dialog; two or more means a later
		// start showed it again.
		assertEquals(1, shown.size());
		WebView page = (WebView) shown.get(0).findViewById(R.id.webview);
		String url = shadowOf(page).getLastLoadedUrl();
		// Any host is allowed, but both query values must be whole numbers: width=720&height=1280
		// matches, while a missing height does not.
		assertTrue(url, url.matches("http://[^/]+/Activity/dialog\\.html\\?width=\\d+&height=\\d+"));
	}
}
