/*
 * Covers app start. The splash screen must hand over to MainActivity between 1.5 and 2.5 seconds.
 * The use-time and global configs fetched from the test server must be written to EastNewsPrefs.
 * The first channel's list must match the server's refresh page and grow by one next page, then
 * ask for no more. Expected values are read from the same test server the app talks to rather than
 * written as constants.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.util.EastNewsPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashHandsOverToTheMainScreenAfterTwoSeconds() {
		Activity welcome = AppTestSupport.startLauncher();
		AppTestSupport.idleFor(1500);
		// At 1.5 s nothing has started yet; after another second MainActivity has, so the handover
		// falls between the two.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		AppTestSupport.idleFor(1000);
		AppTestSupport.next(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void remoteConfigReadAtStartSetsItsSwitches() throws Exception {
		AppTestSupport.launch();
		final JSONObject useTime = new JSONObject(AppTestSupport.serverText(MainUrls.useTimeUrl));
		JSONObject global = new JSONObject(AppTestSupport.serverText(MainUrls.globalConfigUrl));
		final Context context = RuntimeEnvironment.getApplication();
		// The expected interval is taken from the server's own use-time JSON, so the test follows
		// whatever that server returns.
		AppTestSupport.waitFor("the use-time config", () -> EastNewsPrefs.getInt(context,
				"post_online_time", 0) == useTime.getInt("intervtime"));
		assertEquals(useTime.getInt("jiguang"), EastNewsPrefs.getInt(context, "jiguang_taggle", -1));
		// The default passed is the opposite of the expected value, so the wait cannot pass while
		// the pref is still unset.
		AppTestSupport.waitFor("the global config", () -> EastNewsPrefs.getBoolean(context,
				"invite_friends", !global.getBoolean("invite_friend")) == global.getBoolean("invite_friend"));
	}

	@Test
	public void newsTabListsTheServersItemsAndAPullUpLoadsTheNextPage() throws Exception {
		MainActivity main = AppTestSupport.launch();
		final NewsFragment first = main.newsPager.getFragments().get(0);
		AppTestSupport.waitFor("the first channel's news", () -> first.getAdapter() != null
				&& first.getAdapter().getCount() > 0);
		JSONArray served = new JSONObject(AppTestSupport.serverText(MainUrls.pjsonUrl + "refresh?type="
				+ first.getTitleType())).getJSONArray("data");
		// Compares only the served items, index by index, so the adapter must keep the server's
		// order from position 0.
		for (int i = 0; i < served.length(); i++) {
			TopNewsInfo shown = (TopNewsInfo) first.getAdapter().getItem(i);
			assertEquals(served.getJSONObject(i).getString("topic"), shown.getTopic());
		}
		final int firstPage = served.length();
		// The user scrolls up through the list towards its end.
		for (int row = 1; row <= firstPage; row++) {
			// Selecting each row in turn stands in for the user scrolling down to the last row,
			// which makes the list ask for the next page.
			first.getListView().setSelection(row);
			AppTestSupport.idleFor(100);
		}
		AppTestSupport.waitFor("the next page", () -> first.getAdapter().getItem(firstPage) != null);
		// Rebuilds the app's next-page request, using the last item's rowkey of the first page as
		// startkey and num=20, to learn which topic should arrive first.
		JSONArray next = new JSONObject(AppTestSupport.serverText(MainUrls.pjsonUrl + "next?type="
				+ first.getTitleType() + "&startkey=" + served.getJSONObject(firstPage - 1).getString("rowkey")
				+ "&num=20")).getJSONArray("data");
		assertEquals(next.getJSONObject(0).getString("topic"),
				((TopNewsInfo) first.getAdapter().getItem(firstPage)).getTopic());
		// That page was the channel's last: scrolling to the end again asks for no further page.
		final int shown = first.getAdapter().getCount();
		int asked = nextPagesAsked(first.getTitleType());
		for (int row = firstPage; row < shown; row++) {
			first.getListView().setSelection(row);
			AppTestSupport.idleFor(100);
		}
		// Forty rounds of a 25 ms real sleep plus a looper idle give any late request about a
		// second to show up. Without this wait, the no-change checks below could pass too early.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(25);
			AppTestSupport.idleFor(25);
		}
		assertEquals(shown, first.getAdapter().getCount());
		assertEquals(asked, nextPagesAsked(first.getTitleType()));
	}

	private static int nextPagesAsked(String type) throws Exception {
		// The test server's debug endpoint lists the /pjson/next requests it received. Only those
		// whose params carry this channel's type are counted.
		JSONArray received = new JSONArray(AppTestSupport.serverGet("/debug/received?path=/pjson/next"));
		int count = 0;
		for (int i = 0; i < received.length(); i++) {
			if (type.equals(received.getJSONObject(i).getJSONObject("params").optString("type"))) {
				count++;
			}
		}
		return count;
	}
}
