/*
 * Checks two widgets on their own under a plain Application. XListView is driven by synthetic
 * touch drags on a list laid out at 480 by 800, and CountingListener counts its onRefresh and
 * onLoadMore calls so each drag can be checked against the pull threshold and the enable switches.
 * LoadingPage is tested through TestPage, whose load result the test sets. visibleTexts reports
 * which texts are on screen, and the polling loops run the main looper until the expected view
 * appears or five seconds pass.
 */
package com.oa.eastfirst.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.oa.eastfirst.ui.widget.LoadingPage.ResultState;
import com.oa.eastfirst.ui.widget.pulltorefresh.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The widget rules jobs rest on: the pull-to-refresh list calls back on a pull past its threshold
 * only, and the loading page shows the view of each load result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetRulesTest {

	private Context context;

	@Before
	public void setUp() {
		// A new application context is set before each test; both widget kinds are built on it.
		context = RuntimeEnvironment.getApplication();
	}

	// ---- XListView -------------------------------------------------------------------------

	private static class CountingListener implements XListView.IXListViewListener {
		int refreshes;
		int loads;

		@Override
		public void onRefresh() {
			refreshes++;
		}

		@Override
		public void onLoadMore() {
			loads++;
		}
	}

	private XListView newList(CountingListener listener) {
		// Each test gets a fresh list with three rows, so no refresh state carries over between
		// tests.
		XListView list = new XListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				Arrays.asList("one", "two", "three")));
		list.setXListViewListener(listener);
		layout(list);
		return list;
	}

	/**
	 * The list needs a size to create rows and place its header. drag repeats this after every
	 * event so header height changes take effect before the next move.
	 */
	private static void layout(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}

	/** A finger put down at fromY, moved in steps to toY and lifted. */
	private static void drag(View view, float fromY, float toY) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, fromY, 0));
		// Ten moves, each 16 ms apart. For a drag from 100 to 500, y goes 140, 180, up to 500.
		int steps = 10;
		for (int i = 1; i <= steps; i++) {
			float y = fromY + (toY - fromY) * i / steps;
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, 240, y, 0));
			layout(view);
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + (steps + 1) * 16, MotionEvent.ACTION_UP, 240, toY, 0));
		layout(view);
		// Running the main looper carries out work posted on release, such as the header's scroll
		// back and the listener callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownPastThresholdRefreshesOnceUntilStopped() {
		CountingListener listener = new CountingListener();
		XListView list = newList(listener);

		// A 40 px pull stays below the threshold.
		drag(list, 100, 140);
		assertEquals("a short pull does not refresh", 0, listener.refreshes);

		drag(list, 100, 500);
		assertEquals("a long pull refreshes", 1, listener.refreshes);

		// While a refresh is running, even a long pull must not call onRefresh again.
		drag(list, 100, 500);
		assertEquals("no second refresh while one runs", 1, listener.refreshes);

		// stopRefresh ends the running refresh, and the layout applies the header change before
		// the next pull.
		list.stopRefresh();
		layout(list);
		drag(list, 100, 500);
		assertEquals("after stopRefresh a long pull refreshes again", 2, listener.refreshes);
		assertEquals(0, listener.loads);
	}

	@Test
	public void pullDownDoesNothingWhenRefreshIsOff() {
		CountingListener listener = new CountingListener();
		XListView list = newList(listener);
		list.setPullRefreshEnable(false);
		layout(list);

		drag(list, 100, 500);
		assertEquals(0, listener.refreshes);
	}

	@Test
	public void pullUpAtTheEndLoadsMoreOnlyWhenEnabled() {
		CountingListener listener = new CountingListener();
		XListView list = newList(listener);

		list.setPullLoadEnable(false);
		layout(list);
		// A 400 px pull upward must do nothing while load more is off.
		drag(list, 500, 100);
		assertEquals("load more is off", 0, listener.loads);

		list.setPullLoadEnable(true);
		layout(list);
		// A 30 px pull up stays below the load threshold.
		drag(list, 500, 470);
		assertEquals("a short pull up does not load", 0, listener.loads);

		drag(list, 500, 100);
		assertEquals("a long pull up loads the next page", 1, listener.loads);
		assertEquals(0, listener.refreshes);
	}

	// ---- LoadingPage -----------------------------------------------------------------------

	private static class TestPage extends LoadingPage {
		/**
		 * The field is volatile, so a value the test sets on the main thread is seen by onLoad if
		 * it runs on another thread.
		 */
		volatile ResultState result;
		TextView content;
		int refreshes;

		TestPage(Context context) {
			super(context);
		}

		@Override
		public View onCreateSuccessedView() {
			// The created view is kept, so a test can check that a later load reuses the same
			// instance.
			content = new TextView(getContext());
			content.setText("news list");
			return content;
		}

		@Override
		public ResultState onLoad(String okMethod) {
			return result;
		}

		@Override
		public void refreshListView() {
			refreshes++;
		}
	}

	private static void collectVisibleTexts(View view, List<String> texts) {
		// An invisible or gone view hides its whole subtree, so none of its texts are collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectVisibleTexts(group.getChildAt(i), texts);
			}
		}
	}

	private static List<String> visibleTexts(View page) {
		List<String> texts = new ArrayList<String>();
		collectVisibleTexts(page, texts);
		return texts;
	}

	/** Runs the main looper until the page shows text, or fails after a few seconds. */
	private static void waitFor(View page, String text) throws InterruptedException {
		// The time limit is 5 seconds of wall-clock time; the main looper is idled and the thread
		// sleeps 10 ms between checks, so work on other threads can finish.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (visibleTexts(page).contains(text)) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("never shown: " + text + ", shown: " + visibleTexts(page));
	}

	/** A page on the screen of an activity, loading with the given result. */
	private TestPage loadedPage(ResultState result) throws InterruptedException {
		// A real activity attaches the page to a window, so it is laid out and its views have a
		// size.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestPage page = new TestPage(activity);
		activity.setContentView(page);
		shadowOf(Looper.getMainLooper()).idle();
		// Before show is called, the page shows only its loading text.
		assertEquals(Arrays.asList("正在加载..."), visibleTexts(page));
		page.result = result;
		page.show(null, false);
		return page;
	}

	@Test
	public void successShowsTheContentAndOnlyIt() throws InterruptedException {
		TestPage page = loadedPage(ResultState.STATE_SUCCESSED);
		waitFor(page, "news list");
		assertEquals(Arrays.asList("news list"), visibleTexts(page));

		// A later successful load keeps the content view and refreshes its list.
		TextView first = page.content;
		// A second load with success must call refreshListView rather than build a new content
		// view. The loop polls until it does.
		page.show(null, false);
		long end = System.currentTimeMillis() + 5000;
		while (page.refreshes == 0 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(1, page.refreshes);
		assertTrue(first == page.content);
		assertEquals(Arrays.asList("news list"), visibleTexts(page));
	}

	@Test
	public void emptyShowsTheEmptyView() throws InterruptedException {
		TestPage page = loadedPage(ResultState.STATE_EMPTY);
		waitFor(page, "暂无内容");
		assertEquals(Arrays.asList("暂无内容"), visibleTexts(page));
	}

	@Test
	public void errorShowsTheErrorViewAndATapLoadsAgain() throws InterruptedException {
		TestPage page = loadedPage(ResultState.STATE_ERROR);
		waitFor(page, "加载失败，点击重试");
		assertEquals(Arrays.asList("加载失败，点击重试"), visibleTexts(page));

		page.result = ResultState.STATE_SUCCESSED;
		// A touch down and up 50 ms apart in the middle of the page is a click on the view at that
		// point.
		int x = page.getWidth() / 2;
		int y = page.getHeight() / 2;
		long down = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		waitFor(page, "news list");
		assertEquals(Arrays.asList("news list"), visibleTexts(page));
	}

	@Test
	public void refreshMakesTheContentButKeepsLoadingUntilShown() throws InterruptedException {
		// A STATE_REFRESH result must create the content view but keep the loading view on screen.
		TestPage page = loadedPage(ResultState.STATE_REFRESH);
		long end = System.currentTimeMillis() + 5000;
		while (page.content == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(page.content != null);
		assertEquals(Arrays.asList("正在加载..."), visibleTexts(page));
		assertFalse(page.content.getVisibility() == View.VISIBLE);

		// showSuccessedView switches the views at once, without a load, so the check follows
		// directly.
		page.showSuccessedView(true);
		assertEquals(Arrays.asList("news list"), visibleTexts(page));

		// Hiding the content and then showing the error leaves only the error text visible.
		page.showSuccessedView(false);
		page.showErrorView(true);
		assertEquals(Arrays.asList("加载失败，点击重试"), visibleTexts(page));
	}
}
