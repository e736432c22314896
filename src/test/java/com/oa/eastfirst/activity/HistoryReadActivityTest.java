/*
 * Opens the first news article and goes back. It then opens the reading history from the Mine tab
 * and expects one row with the article's topic and 最新 as its time. Clearing the history through
 * the confirm dialog must then empty the list and show emptyLayout.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.domain.TopNewsInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The reading history. */
@RunWith(RobolectricTestRunner.class)
public class HistoryReadActivityTest {

	@Test
	public void aReadArticleIsListedInTheHistoryUntilItIsCleared() {
		MainActivity main = AppTestSupport.launch();
		NewsFragment channel = NewsDetailActivityTest.firstChannel(main);
		TopNewsInfo item = (TopNewsInfo) channel.getAdapter().getItem(0);
		NewsDetailActivity detail = NewsDetailActivityTest.openFirstItem(main, channel);
		NewsDetailActivityTest.titleArrives(detail, item.getTopic());
		detail.findViewById(R.id.back).performClick();

		main.findViewById(R.id.rb_bottom_mine).performClick();
		AppTestSupport.idleFor(300);
		main.findViewById(R.id.rl_history_read).performClick();
		final HistoryReadActivity history = AppTestSupport.next(main, HistoryReadActivity.class);
		// Only one article was opened, so the history must hold exactly one row.
		AppTestSupport.waitFor("the history list", () -> history.adapter.getCount() == 1);
		View row = history.adapter.getView(0, null, null);
		assertEquals(item.getTopic(), ((TextView) row.findViewById(R.id.tv_topic)).getText().toString());
		assertEquals("最新", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

		history.findViewById(R.id.text_titlebar_right).performClick();
		// download_clear_ok is the confirm button of the clear dialog. SettingsJobTest uses the
		// same id to clear the cache.
		ShadowDialog.getLatestDialog().findViewById(R.id.download_clear_ok).performClick();
		AppTestSupport.waitFor("the cleared history", () -> history.adapter.getCount() == 0);
		assertEquals(View.VISIBLE, history.emptyLayout.getVisibility());
	}
}
