/*
 * Opens the photo channel from the main screen and checks that its list starts with the server's
 * first photo, and that a tap on a row's like control raises the count on the server, on the item
 * and in the row. viewWithText finds the channel tab by its label, as a user would. serverLikes
 * reads the count from the server's refresh feed so the test can compare it before and after the
 * tap.
 */
package com.oa.eastfirst.beauty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The photo channel. */
@RunWith(RobolectricTestRunner.class)
public class BeautyFragmentTest {

	/** The view under {@code root} that shows {@code text}, as the user finds a tab by its name. */
	static View viewWithText(View root, String text) {
		// The search is depth-first in child order and returns the first match. It returns null
		// when no view matches, and the performClick call on that result then throws.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The likes the server keeps for a photo item. */
	static int serverLikes(String rowkey) throws Exception {
		JSONArray items = new JSONObject(AppTestSupport.serverGet("/pjson/refresh?type=meinv")).getJSONArray("data");
		for (int i = 0; i < items.length(); i++) {
			if (rowkey.equals(items.getJSONObject(i).getString("rowkey"))) {
				return items.getJSONObject(i).getInt("praisecnt");
			}
		}
		// A rowkey missing from the feed fails the test instead of giving a count.
		throw new AssertionError(rowkey + " not on the server");
	}

	@Test
	public void thePhotoChannelListsTheServersPhotosAndALikeIsCounted() throws Exception {
		MainActivity main = AppTestSupport.launch();
		AppTestSupport.idleFor(500);
		viewWithText(main.getWindow().getDecorView(), main.getString(R.string.channel_name_meinv)).performClick();
		BeautyFragment found = null;
		// If there are several BeautyFragments, the last one wins. If there is none, found stays
		// null and the waitFor lambda throws.
		for (NewsFragment fragment : main.getNewsPager().getFragments()) {
			if (fragment instanceof BeautyFragment) {
				found = (BeautyFragment) fragment;
			}
		}
		final BeautyFragment photos = found;
		// The adapter is polled until it holds more than one item, which shows that the feed has
		// been loaded.
		AppTestSupport.waitFor("the photo list", () -> photos.getAdapter() != null && photos.getAdapter().getCount() > 1);
		BeautyInfo first = (BeautyInfo) photos.getAdapter().getItem(0);
		assertEquals("meinv01", first.getRowkey());

		ListView list = photos.getListView();
		// The list is measured and laid out by hand at 480 by 1600, so it creates its row views.
		// Without this, getChildAt returns null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		// Skipping the header views makes row the view of adapter item 0, the first photo.
		View row = list.getChildAt(list.getHeaderViewsCount());
		final int before = serverLikes(first.getRowkey());
		row.findViewById(R.id.ll_zan).performClick();
		// The like reaches the server asynchronously, so the test polls the feed until the count
		// is one higher.
		AppTestSupport.waitFor("the like on the server", () -> serverLikes("meinv01") == before + 1);
		assertEquals(String.valueOf(first.getPraisecnt()), ((TextView) row.findViewById(R.id.tv_zan_times)).getText().toString());
		// The tap updates the BeautyInfo object itself, and the row's text must match it.
		assertEquals(before + 1, first.getPraisecnt());
	}
}
