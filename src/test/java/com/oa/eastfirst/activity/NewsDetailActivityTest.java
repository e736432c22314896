/*
 * Tests opening, resizing and sharing a news article. It also provides helpers that
 * FavoritesActivityTest and HistoryReadActivityTest reuse. firstChannel waits for the first
 * channel's rows, openFirstItem taps the top row, articleView fetches the WebView, and
 * titleArrives fires the title callback a real page would produce. The tests check the URL loaded,
 * the zoom set by the menu's biggest font, and a clipboard share.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Reading an article and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	/** The News tab's first channel, once its list has come from the server. */
	static NewsFragment firstChannel(final MainActivity main) {
		// Polls until the pager has fragments and the first one has an adapter with at least one
		// row.
		AppTestSupport.waitFor("the first channel's news", () -> main.newsPager.getFragments() != null
				&& !main.newsPager.getFragments().isEmpty() && main.newsPager.getFragments().get(0).getAdapter() != null
				&& main.newsPager.getFragments().get(0).getAdapter().getCount() > 0);
		return main.newsPager.getFragments().get(0);
	}

	/** Taps the channel's first news row (below the list's header) and returns the page it opens. */
	static NewsDetailActivity openFirstItem(MainActivity main, NewsFragment channel) {
		ListView list = channel.getListView();
		// Position and id 1 point at the first news row under the header, matching adapter item 0
		// read by the callers.
		list.performItemClick(list, 1, 1);
		return AppTestSupport.next(main, NewsDetailActivity.class);
	}

	/** The page's article WebView. */
	static WebView articleView(NewsDetailActivity detail) {
		// Assumes the WebView is the first child of the webcontent layout, unlike
		// AppearanceJobTest, which searches the whole view tree.
		return (WebView) ((LinearLayout) detail.findViewById(R.id.webcontent)).getChildAt(0);
	}

	/** What the WebView tells the page once the article's title has arrived. */
	static void titleArrives(NewsDetailActivity detail, String topic) {
		WebView web = articleView(detail);
		// The title is the topic plus the suffix _快讯平台, in the form the page would report it.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, topic + "_快讯平台");
	}

	@Test
	public void aNewsItemOpensItsArticleFromTheServer() {
		MainActivity main = AppTestSupport.launch();
		NewsFragment channel = firstChannel(main);
		TopNewsInfo item = (TopNewsInfo) channel.getAdapter().getItem(0);
		NewsDetailActivity detail = openFirstItem(main, channel);
		String loaded = shadowOf(articleView(detail)).getLastLoadedUrl();
		// The loaded URL must be the item's URL followed by a query that begins with idx=1 and
		// goes on after an ampersand.
		assertTrue(loaded, loaded.startsWith(item.getUrl() + "?idx=1&"));
		// Fetching that URL from the test server shows it serves this item's headline as the end
		// of an h1.
		assertTrue(AppTestSupport.serverText(loaded).contains(">" + item.getTopic() + "</h1>"));
	}

	@Test
	public void theArticleMenuSetsTheArticlesFontSize() {
		MainActivity main = AppTestSupport.launch();
		NewsDetailActivity detail = openFirstItem(main, firstChannel(main));
		detail.findViewById(R.id.iv_titlebar_config).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.biggest).performClick();
		AppTestSupport.idleFor(100);
		assertEquals(110, articleView(detail).getSettings().getTextZoom());
	}

	@Test
	public void sharingToTheClipboardCopiesTheLinkAndReportsTheShare() {
		MainActivity main = AppTestSupport.launch();
		// A logged-in account makes the shared link carry its accid.
		AppTestSupport.logIn(main, "13800000211", "abc12345");
		final String accid = AccountManager.getInstance(main).getAccid();
		main.findViewById(R.id.rb_bottom_news).performClick();
		NewsFragment channel = firstChannel(main);
		TopNewsInfo item = (TopNewsInfo) channel.getAdapter().getItem(0);
		NewsDetailActivity detail = openFirstItem(main, channel);
		titleArrives(detail, item.getTopic());

		detail.findViewById(R.id.ib_titlebar_share).performClick();
		AppTestSupport.idleFor(100);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_share_clipboard).performClick();

		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue(copied, copied.contains(item.getUrl() + "?ttaccid=" + accid + "&"));
		// Waits for two reports: the share statistic naming the clipboard, and the first-share
		// task request carrying this accid.
		AppTestSupport.waitFor("the share report and the first-share reward", () ->
				AppTestSupport.serverGet("/debug/received?path=/appstatistics/share").contains("clipboard")
				&& AppTestSupport.serverGet("/debug/received?path=/taskfinish/firstshare").contains(accid));
	}
}
