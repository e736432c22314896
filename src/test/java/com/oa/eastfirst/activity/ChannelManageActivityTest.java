/*
 * Checks the channel manager against the News tab. The test starts from the server's eight tabs
 * and moves 社会 out in edit mode. It then adds 军事 and 社会 back from the other grid and returns. tabs
 * and names read the pager's titles and the grids' TitleInfo names so the orders can be compared.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.domain.TitleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelManageActivityTest {

	/**
	 * The user removes a channel in edit mode, adds the server's other channel and the removed one
	 * back (so both go to the end), and leaves: the News tab shows the channels in that order.
	 */
	@Test
	public void addedChannelJoinsTheNewsTabsInTheOrderLeft() {
		final MainActivity main = AppTestSupport.launch();
		AppTestSupport.waitFor("the channels", () -> tabs(main).size() > 0);
		assertEquals(Arrays.asList("头条", "北京", "社会", "娱乐", "体育", "科技", "财经", "美女"), tabs(main));

		main.findViewById(R.id.iv_arrow).performClick();
		ChannelManageActivity manage = AppTestSupport.next(main, ChannelManageActivity.class);
		GridView user = (GridView) manage.findViewById(R.id.userGridView);
		GridView other = (GridView) manage.findViewById(R.id.otherGridView);
		assertEquals(Arrays.asList("军事"), names(other.getAdapter()));
		manage.findViewById(R.id.tv_edit).performClick();
		// In edit mode, tapping position 2 (社会) moves it to the front of the other grid. The
		// second tv_edit tap leaves edit mode so that taps on the other grid add channels.
		user.performItemClick(null, 2, 0);
		manage.findViewById(R.id.tv_edit).performClick();
		assertEquals(Arrays.asList("社会", "军事"), names(other.getAdapter()));
		// 军事 is at position 1 and is tapped first, which leaves 社会 at position 0 for the next tap.
		// The user grid therefore ends with 军事 and then 社会.
		other.performItemClick(null, 1, 0);
		other.performItemClick(null, 0, 0);
		List<String> left = names(user.getAdapter());
		assertEquals(Arrays.asList("头条", "北京", "娱乐", "体育", "科技", "财经", "美女", "军事", "社会"), left);

		manage.findViewById(R.id.top_back).performClick();
		// The manager's result is handed to MainActivity before the wait, so the pager can rebuild
		// its tabs from it.
		AppTestSupport.deliverResult(manage, main);
		AppTestSupport.idleFor(500);
		assertEquals(left, tabs(main));
	}

	static List<String> tabs(MainActivity main) {
		List<String> out = new ArrayList<String>();
		// A missing newsPager or adapter yields an empty list, so the wait for the channels simply
		// keeps polling.
		PagerAdapter a = main.newsPager == null ? null : main.newsPager.getViewPager().getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			out.add(String.valueOf(a.getPageTitle(i)));
		}
		return out;
	}

	static List<String> names(ListAdapter a) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < a.getCount(); i++) {
			// Assumes every grid item is a TitleInfo; any other item type throws
			// ClassCastException.
			out.add(((TitleInfo) a.getItem(i)).getName());
		}
		return out;
	}
}
