/*
 * Exercises the Search tab of MainActivity against the test server. A blank keyword must be
 * refused. A real keyword must list the server's first page, and after scrolling to the last row,
 * that page followed by the next. A result without pictures must open NewsDetailActivity with its
 * URL. server builds the search request and titles reads the titles from its JSON answer; the
 * list's own titles come from SubScribtViewTest.titles, which keeps only rows with a URL.
 */
package com.oa.eastfirst.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.domain.NewsSearchInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchViewTest {

	/**
	 * In the Search tab an empty keyword is refused with the app's prompt and nothing is searched;
	 * a keyword lists the server's matches, and scrolling to the end appends the server's next
	 * page.
	 */
	@Test
	public void keywordSearchListsTheServersItemsPageByPage() throws Exception {
		final MainActivity main = AppTestSupport.launch();
		main.findViewById(R.id.rb_bottom_search).performClick();
		AppTestSupport.idleFor(300);
		final ListView news = (ListView) main.findViewById(R.id.listview_news);
		TextView search = (TextView) main.findViewById(R.id.btn_search);

		((EditText) main.findViewById(R.id.edit_search)).setText("  ");
		search.performClick();
		assertEquals("请输入关键词", AppTestSupport.latestToast());
		// The button still reads 搜索 and the result list stays hidden, which together show that no
		// search started.
		assertEquals("搜索", search.getText().toString());
		assertFalse(news.getVisibility() == View.VISIBLE);

		((EditText) main.findViewById(R.id.edit_search)).setText("新");
		search.performClick();
		// An empty stkey asks for the first page; the stkey in its answer is what the next page
		// request carries.
		JSONObject first = server("新", "");
		final List<String> expected = titles(first);
		AppTestSupport.waitFor("the results", () -> SubScribtViewTest.titles(news.getAdapter()).size() > 0);
		assertEquals(expected, SubScribtViewTest.titles(news.getAdapter()));

		// The expected list grows in place, so the final comparison wants page one followed by
		// page two, in that order.
		expected.addAll(titles(server("新", first.getString("stkey"))));
		// Selecting the last row is how the test scrolls to the end of the list.
		news.setSelection(news.getAdapter().getCount() - 1);
		// The wait ends once more than 20 titles show, which relies on the first page holding at
		// most 20.
		AppTestSupport.waitFor("the next page", () -> SubScribtViewTest.titles(news.getAdapter()).size() > 20);
		assertEquals(expected, SubScribtViewTest.titles(news.getAdapter()));
	}

	/** A result without pictures opens its article like the others. */
	@Test
	public void aResultWithoutPicturesOpensItsArticle() throws Exception {
		MainActivity main = AppTestSupport.launch();
		main.findViewById(R.id.rb_bottom_search).performClick();
		AppTestSupport.idleFor(300);
		final ListView news = (ListView) main.findViewById(R.id.listview_news);
		((EditText) main.findViewById(R.id.edit_search)).setText("替补");
		main.findViewById(R.id.btn_search).performClick();
		AppTestSupport.waitFor("the results", () -> SubScribtViewTest.titles(news.getAdapter()).size() > 0);

		// textOnlyRow fails the test if no result has an empty, non-null picture list.
		int row = SubScribtViewTest.textOnlyRow(news.getAdapter());
		news.getAdapter().getView(row, null, news).performClick();
		NewsDetailActivity detail = AppTestSupport.next(main, NewsDetailActivity.class);
		// The article opened is identified by the url in the intent's topnewsinfo bundle, which
		// must equal the clicked row's url.
		assertEquals(((NewsSearchInfo.NewsData) news.getAdapter().getItem(row)).getUrl(),
				detail.getIntent().getBundleExtra("topnewsinfo").getString("url"));
	}

	static JSONObject server(String keyword, String stkey) throws Exception {
		// Only the keyword is URL-encoded as UTF-8, so 新 becomes %E6%96%B0; stkey is appended as
		// given.
		return new JSONObject(AppTestSupport.serverGet("/search/appsearchbytype?keywords="
				+ URLEncoder.encode(keyword, "UTF-8") + "&stkey=" + stkey));
	}

	static List<String> titles(JSONObject answer) throws Exception {
		// An answer without a data array throws JSONException and fails the calling test.
		JSONArray data = answer.getJSONArray("data");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < data.length(); i++) {
			out.add(data.getJSONObject(i).getString("title"));
		}
		return out;
	}
}
