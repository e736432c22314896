/*
 * Drives the Found tab of MainActivity through its three ranking tabs and then a category picked
 * from the drop-down grid. Each time it compares the list's topics with the test server's answer
 * for the matching ranking path. expectRanking fetches the server's topics and waits until the
 * list's adapter shows exactly those topics, in order. topics reads that adapter, and find walks
 * the view tree for a view of a given class; find is package-visible and reused by the other view
 * tests.
 */
package com.oa.eastfirst.view;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.domain.TopNewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoundViewTest {

	/**
	 * The Rank tab lists the server's real-time ranking; the 7-day and 30-day tabs and a category
	 * chosen from the drop-down list the server's rankings for them, in the server's order.
	 */
	@Test
	public void eachRankingListsTheServersItemsInOrder() throws Exception {
		final MainActivity main = AppTestSupport.launch();
		// The Found tab is opened only after the news pager holds at least one fragment.
		AppTestSupport.waitFor("the channels", () -> main.getNewsPager().getFragments().size() > 0);
		main.findViewById(R.id.rb_bottom_found).performClick();
		final ListView list = (ListView) main.findViewById(R.id.listview_news);
		// One ListView serves every ranking, so each call waits for the same adapter to show the
		// next answer.
		List<String> realtime = expectRanking(main, list, "/newsranklist/realtime?type=toutiao");

		main.findViewById(R.id.rb_rank_7days).performClick();
		List<String> week = expectRanking(main, list, "/newsranklist/sevendays?type=all");
		main.findViewById(R.id.rb_rank_all).performClick();
		List<String> month = expectRanking(main, list, "/newsranklist/thirtydays?type=all");
		// the server's past reads make the three rankings differ
		assertNotEquals(realtime, week);
		// Only the adjacent pairs must differ; realtime and month are not compared.
		assertNotEquals(week, month);

		main.findViewById(R.id.btn_menu).performClick();
		AppTestSupport.idleFor(500);
		FoundView found = (FoundView) find(main.getWindow().getDecorView(), FoundView.class);
		GridView grid = (GridView) found.itemDialog.getContentView().findViewById(R.id.grid_hotkeys);
		View sport = null;
		// Every cell is scanned without stopping, so if 体育 appears twice, the last one is clicked.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh cell, whose TextView carries its
			// TitleInfo as tag; the category name is read from that tag.
			View item = grid.getAdapter().getView(i, null, grid);
			TextView name = (TextView) find(item, TextView.class);
			if ("体育".equals(((TitleInfo) name.getTag()).getName())) {
				sport = item;
			}
		}
		sport.performClick();
		AppTestSupport.idleFor(1000);
		// The 30-day tab was the last one chosen, so the category's ranking is expected at the
		// thirtydays path with type=tiyu.
		expectRanking(main, list, "/newsranklist/thirtydays?type=tiyu");
	}

	private static List<String> expectRanking(MainActivity main, final ListView list, String path) throws Exception {
		// Reads the topic of each entry in the server's data array, keeping the server's order; an
		// empty array fails at once instead of matching an empty list.
		JSONArray data = new JSONObject(AppTestSupport.serverGet(path)).getJSONArray("data");
		final List<String> expected = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			expected.add(data.getJSONObject(i).getString("topic"));
		}
		assertTrue(path + " answers nothing", expected.size() > 0);
		// List equality checks order as well as content, so [a, b] shown against [b, a] expected
		// keeps waiting.
		AppTestSupport.waitFor(path, () -> expected.equals(topics(list.getAdapter())));
		return expected;
	}

	static List<String> topics(Adapter a) {
		List<String> out = new ArrayList<String>();
		// A null adapter gives an empty list, and rows that are not TopNewsInfo are skipped.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof TopNewsInfo) {
				out.add(((TopNewsInfo) o).getTopic());
			}
		}
		return out;
	}

	static View find(View v, Class<?> type) {
		// The search is depth-first and tests the root itself before its children; the first match
		// in child order wins, and null is returned when nothing matches.
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
