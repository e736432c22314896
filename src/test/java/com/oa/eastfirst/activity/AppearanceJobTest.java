/*
 * Drives the app's screens to check that the appearance choices carry forward to the screens
 * opened after them. It switches night mode on from the Mine tab and checks the settings screen's
 * colours. It then picks the biggest font through the settings popup and confirms an article's
 * WebView opens at that zoom. Next it picks the smallest font and day mode in the article menu,
 * and checks that both the current article and a newly opened one follow the change. openArticle
 * and findWebView reach an article and its WebView however the list and page are laid out.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.fragemnt.NewsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Night mode and the font size, chosen on the Mine tab, in the settings and in the article
 * menu, are what the screens opened next use.
 */
@RunWith(RobolectricTestRunner.class)
public class AppearanceJobTest {

	@Test
	public void nightModeAndFontSizeOnceChosenAreWhatTheNextScreenUses() throws Exception {
		MainActivity main = AppTestSupport.launch();
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.iv_night_toggle).performClick();
		assertTrue(BaseApplication.nightModeEnabled);
		main.findViewById(R.id.rl_setting).performClick();
		SettingActivity settings = AppTestSupport.next(main, SettingActivity.class);
		assertEquals(settings.getResources().getColor(R.color.night_font_gray),
				((Button) settings.findViewById(R.id.btn_exit_login)).getCurrentTextColor());
		// The settings rows take the night style's colours.
		assertEquals(settings.getResources().getColor(R.color.night_bg),
				((ColorDrawable) settings.findViewById(R.id.rl_font_size).getBackground()).getColor());

		// Settings: the biggest font.
		settings.findViewById(R.id.rl_font_size).performClick();
		AppTestSupport.idleFor(100);
		// fontSizePopup is private to SettingActivity, so it is read by reflection. Renaming that
		// field breaks this test when it runs, not when it compiles.
		java.lang.reflect.Field field = SettingActivity.class.getDeclaredField("fontSizePopup");
		field.setAccessible(true);
		PopupWindow popup = (PopupWindow) field.get(settings);
		assertTrue(popup.isShowing());
		// ll_font_size_4 is the fourth choice, which matches index 3 of font_size_item_name
		// checked below. tv_ok confirms the choice.
		popup.getContentView().findViewById(R.id.ll_font_size_4).performClick();
		popup.getContentView().findViewById(R.id.tv_ok).performClick();
		AppTestSupport.idleFor(100);
		assertEquals(settings.getResources().getStringArray(R.array.font_size_item_name)[3],
				((TextView) settings.findViewById(R.id.tv_font_size)).getText().toString());
		NewsDetailActivity article = openArticle(main);
		// The biggest font gives the article WebView a text zoom of 110, the same value
		// NewsDetailActivityTest expects from the article menu.
		assertEquals(110, articleWebView(article).getSettings().getTextZoom());

		// The article menu: the smallest font and day mode, for this article and the next.
		article.findViewById(R.id.iv_titlebar_config).performClick();
		// Both taps go to the most recently shown dialog, which is the article menu opened by the
		// config icon.
		ShadowDialog.getLatestDialog().findViewById(R.id.small).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_night).performClick();
		AppTestSupport.idleFor(100);
		assertEquals(90, articleWebView(article).getSettings().getTextZoom());
		assertFalse(BaseApplication.nightModeEnabled);
		// A second article opened afterwards also gets zoom 90, so the menu's choice outlasts the
		// page it was made on.
		assertEquals(90, articleWebView(openArticle(main)).getSettings().getTextZoom());
	}

	private static NewsDetailActivity openArticle(MainActivity main) {
		AppTestSupport.waitFor("the news list", () -> main.newsPager.getFragments() != null
				&& !main.newsPager.getFragments().isEmpty()
				&& main.newsPager.getFragments().get(0).getAdapter() != null
				&& main.newsPager.getFragments().get(0).getAdapter().getCount() > 0);
		NewsFragment first = main.newsPager.getFragments().get(0);
		ListView list = first.getListView();
		// Rows are tried from position 1 up to the item count, because position 0 is not a news
		// row. Some rows start no activity, so the loop keeps tapping until one does.
		for (int position = 1; position <= first.getAdapter().getCount(); position++) {
			list.performItemClick(null, position, position);
			// peekNextStartedActivity leaves the intent queued, so AppTestSupport.next can still
			// pick it up.
			Intent next = shadowOf(main).peekNextStartedActivity();
			if (next != null) {
				return AppTestSupport.next(main, NewsDetailActivity.class);
			}
		}
		// Reached when the list has rows but none of the taps started an activity.
		throw new AssertionError("no article opens");
	}

	private static WebView articleWebView(NewsDetailActivity article) {
		return findWebView(article.findViewById(R.id.webcontent));
	}

	/**
	 * Searches depth-first in child order and returns the first WebView found. Returns null when
	 * the tree has none, and also when the view is null, since instanceof is false on null.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				WebView found = findWebView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
