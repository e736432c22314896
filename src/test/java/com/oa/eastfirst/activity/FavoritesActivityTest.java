/*
 * Tests two favorites flows. In the first, a logged-in user stars the first news article and the
 * test waits for the account's server list to contain its URL. It then checks that the Mine tab's
 * favorites screen lists that one article, with the time it was starred. In the second, a picture
 * article with no thumbnails is added directly through FavoritesManager, and its row must show the
 * headline with no picture view.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.request.DefaultCallback;
import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;
import com.oa.eastfirst.util.helper.FavoritesManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favorites with sync to the account. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

	@Test
	public void aStarredArticleIsKeptOnTheServerAndListed() {
		MainActivity main = AppTestSupport.launch();
		// Logging in ties the favorite to an account, and its accid is used to query the server.
		AppTestSupport.logIn(main, "13800000212", "abc12345");
		final String accid = AccountManager.getInstance(main).getAccid();
		main.findViewById(R.id.rb_bottom_news).performClick();
		NewsFragment channel = NewsDetailActivityTest.firstChannel(main);
		final TopNewsInfo item = (TopNewsInfo) channel.getAdapter().getItem(0);
		NewsDetailActivity detail = NewsDetailActivityTest.openFirstItem(main, channel);
		// Robolectric's WebView renders nothing, so the title callback the page would produce is
		// fired by hand before the article is starred.
		NewsDetailActivityTest.titleArrives(detail, item.getTopic());

		// starred and kept bracket the moment of starring. If a minute boundary passes in between,
		// either minute is accepted, e.g. a star at 10:00:59 answered at 10:01:00.
		long starred = System.currentTimeMillis();
		detail.findViewById(R.id.iv_titlebar_favorite).performClick();
		AppTestSupport.waitFor("the favorite on the server", () -> AppTestSupport
				.serverGet("/collection/getincrease?ttaccid=" + accid).contains(item.getUrl()));
		long kept = System.currentTimeMillis();
		detail.findViewById(R.id.back).performClick();

		main.findViewById(R.id.rb_bottom_mine).performClick();
		AppTestSupport.idleFor(300);
		main.findViewById(R.id.rl_favorite).performClick();
		final FavoritesActivity favorites = AppTestSupport.next(main, FavoritesActivity.class);
		AppTestSupport.waitFor("the favorites list", () -> favorites.textItems.size() == 1);
		assertEquals(item.getUrl(), favorites.textItems.get(0).getTopNewsInfo().getUrl());
		// The row shows when the article was starred.
		ListView list = (ListView) favorites.findViewById(R.id.listview);
		// The adapter of a ListView with headers counts the headers first, so the first favorite
		// sits at index getHeaderViewsCount().
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		String shown = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
		SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertTrue(shown, shown.equals(minute.format(new Date(starred))) || shown.equals(minute.format(new Date(kept))));
	}

	/** A picture article starred without thumbnails is listed as a row without a picture. */
	@Test
	public void aPictureArticleWithoutThumbnailsIsListed() {
		MainActivity main = AppTestSupport.launch();
		// Both image lists are empty, so the article has no thumbnails to show.
		TopNewsInfo item = new TopNewsInfo("2026-12-14 10:00", 1, new ArrayList<Image>(), new ArrayList<Image>(), 0,
				"", "体育周报", "", "图集：决赛之夜", "tiyu", "http://news.example/mobile/pictures.html", 0, 0, 0, 0, "-1");
		FavoritesManager.getInstance().addFavorite(item, new DefaultCallback(main, null));

		main.findViewById(R.id.rb_bottom_mine).performClick();
		AppTestSupport.idleFor(300);
		main.findViewById(R.id.rl_favorite).performClick();
		final FavoritesActivity favorites = AppTestSupport.next(main, FavoritesActivity.class);
		AppTestSupport.waitFor("the favorites list", () -> favorites.textItems.size() == 1);
		ListView list = (ListView) favorites.findViewById(R.id.listview);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("图集：决赛之夜", ((TextView) row.findViewById(R.id.tv_topic)).getText().toString());
		// The row must contain no iv view at all; a hidden picture view would fail this check.
		assertNull(row.findViewById(R.id.iv));
	}
}
