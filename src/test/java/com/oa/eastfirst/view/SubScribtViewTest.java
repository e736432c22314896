/*
 * Follows a topic from the Subscribe tab's catalogue into SubScribtActivity, subscribes and
 * returns. It then checks that MainActivity's news pager gained the topic as its third tab,
 * showing the server's news for it, and opens an article without pictures from that tab. The
 * static helpers are shared with SearchViewTest. titles keeps only NewsSearchInfo.NewsData rows
 * with a non-empty URL, and textOnlyRow finds the first such row with an empty picture list.
 * serverTitles asks the server's search, and tabs reads the pager's page titles.
 */
package com.oa.eastfirst.view;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.activity.SubScribtActivity;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubScribtViewTest {

	/**
	 * The Subscribe tab lists the server's catalogue; the user opens a topic, sees its news,
	 * subscribes and goes back: the topic is a News tab (third, as subscriptions are put) listing
	 * the server's news of that topic.
	 */
	@Test
	public void subscribedTopicBecomesANewsTabWithItsNews() throws Exception {
		final MainActivity main = AppTestSupport.launch();
		// tabs(main) is non-empty only once the pager and its adapter exist, so the channels are
		// in place before the Subscribe tab opens.
		AppTestSupport.waitFor("the channels", () -> tabs(main).size() > 0);
		main.findViewById(R.id.rb_bottom_subscribt).performClick();
		final ListView catalog = (ListView) main.findViewById(R.id.list_catalog);
		AppTestSupport.waitFor("the catalogue", () -> catalog.getAdapter() != null && catalog.getAdapter().getCount() > 0);
		View row = catalog.getAdapter().getView(0, null, catalog);
		// The first catalogue row must be NBA; the rest of the test searches NBA with main type
		// tiyu.
		assertEquals("NBA", ((TextView) row.findViewById(R.id.text_title)).getText().toString());

		row.performClick();
		SubScribtActivity page = AppTestSupport.next(main, SubScribtActivity.class);
		final ListView news = (ListView) page.findViewById(R.id.listview_news);
		List<String> expected = serverTitles("NBA", "tiyu");
		// containsAll rather than equals: the topic page may show extra rows, but it must show
		// every title the server answers.
		AppTestSupport.waitFor("the topic's news", () -> titles(news.getAdapter()).containsAll(expected));
		// The right title-bar button subscribes and the left one leaves the page; deliverResult
		// then passes the page's result to MainActivity before the News tab is checked.
		page.findViewById(R.id.text_titlebar_right).performClick();
		page.findViewById(R.id.imgbtn_titlebar_left).performClick();
		AppTestSupport.deliverResult(page, main);

		main.findViewById(R.id.rb_bottom_news).performClick();
		AppTestSupport.idleFor(500);
		// Index 2 is the third tab, the place where a subscription is expected.
		assertEquals("NBA", tabs(main).get(2));
		main.getNewsPager().getViewPager().setCurrentItem(2);
		final NewsFragment tab = main.getNewsPager().getFragments().get(2);
		AppTestSupport.waitFor("the tab's news", () -> tab.getAdapter() != null && titles(tab.getAdapter()).size() > 0);
		// Here the tab must match the server's titles exactly and in order, unlike the containsAll
		// check on the topic page.
		assertEquals(expected, titles(tab.getAdapter()));

		// Its article without pictures opens from the tab like the others.
		int textOnly = textOnlyRow(tab.getAdapter());
		// The list position is textOnly + 1 because the list has one row ahead of the adapter's
		// items; passing textOnly would click the row above.
		tab.getListView().performItemClick(tab.getListView(), textOnly + 1, textOnly + 1);
		NewsDetailActivity detail = AppTestSupport.next(main, NewsDetailActivity.class);
		assertEquals(((NewsSearchInfo.NewsData) tab.getAdapter().getItem(textOnly)).getUrl(),
				detail.getIntent().getBundleExtra("topnewsinfo").getString("url"));
	}

	/** The first news row of a list whose article has no pictures. */
	static int textOnlyRow(Adapter a) {
		for (int i = 0; i < a.getCount(); i++) {
			Object o = a.getItem(i);
			// A null picture list is skipped rather than treated as empty, and the URL must be
			// non-empty so the row can open an article.
			if (o instanceof NewsSearchInfo.NewsData && ((NewsSearchInfo.NewsData) o).getImgList() != null
					&& ((NewsSearchInfo.NewsData) o).getImgList().isEmpty()
					&& ((NewsSearchInfo.NewsData) o).getUrl().length() > 0) {
				return i;
			}
		}
		// The AssertionError fails the calling test directly when no such row exists.
		throw new AssertionError("no news row without pictures");
	}

	/** The titles the server answers to the topic's keyword search. */
	static List<String> serverTitles(String keyword, String maintype) throws Exception {
		// The keyword is appended without URL encoding, which is fine for an ASCII topic such as
		// NBA.
		JSONArray data = new JSONObject(AppTestSupport.serverGet("/search/appsearchbytype?keywords=" + keyword
				+ "&maintype=" + maintype)).getJSONArray("data");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			out.add(data.getJSONObject(i).getString("title"));
		}
		return out;
	}

	/** The news rows of a list (its header, split-word and footer rows left out). */
	static List<String> titles(Adapter a) {
		List<String> out = new ArrayList<String>();
		// A null adapter gives an empty list, so waitFor conditions can poll before the list has
		// an adapter.
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			if (o instanceof NewsSearchInfo.NewsData && ((NewsSearchInfo.NewsData) o).getUrl() != null
					&& ((NewsSearchInfo.NewsData) o).getUrl().length() > 0) {
				out.add(((NewsSearchInfo.NewsData) o).getTitle());
			}
		}
		return out;
	}

	static List<String> tabs(MainActivity main) {
		List<String> out = new ArrayList<String>();
		// a is null while the pager is not built yet; String.valueOf turns a null page title into
		// "null".
		PagerAdapter a = main.getNewsPager() == null ? null : main.getNewsPager().getViewPager().getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(String.valueOf(a.getPageTitle(i)));
		}
		return out;
	}
}
