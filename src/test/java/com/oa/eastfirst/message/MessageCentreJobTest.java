/*
 * Follows the message centre from the first fetch of three unread messages through reading,
 * opening and deleting them. MessageManager.getInstance(main) gives the test the same manager the
 * screens use, so its unread count and list are what the badges and rows show. bottomBadge finds
 * the badge beside the bottom tabs, and titles reads the title of each row the list has made.
 */
package com.oa.eastfirst.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.IntegralActivity;
import com.oa.eastfirst.activity.MainActivity;
import com.oa.eastfirst.activity.MessageListActivity;
import com.oa.eastfirst.message.entity.MessageInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The replacement server holds three system messages (messages.json).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobTest {

	@Test
	public void messagesAreListedReadOpenedAndDeleted() throws Exception {
		MainActivity main = AppTestSupport.launch();
		final MessageManager manager = MessageManager.getInstance(main);
		// The fetch runs in the background, so the test polls until all three messages are counted
		// unread.
		AppTestSupport.waitFor("the server's messages", () -> manager.getUnreadCount() == 3);
		main.findViewById(R.id.rb_bottom_mine).performClick();
		View notifyRow = main.findViewById(R.id.rl_notify);
		// With three unread messages, the badge on the bottom bar and the one on the notify row
		// are both shown.
		assertEquals(View.VISIBLE, bottomBadge(main).getVisibility());
		assertEquals(View.VISIBLE, notifyRow.findViewById(R.id.img_newmsg).getVisibility());

		// Opening the message centre reads them all: the count and both badges go.
		notifyRow.performClick();
		MessageListActivity list = AppTestSupport.next(main, MessageListActivity.class);
		// Lets the unread change reach the main screen's badges before they are checked.
		AppTestSupport.idleFor(100);
		assertEquals(0, manager.getUnreadCount());
		assertEquals(View.INVISIBLE, bottomBadge(main).getVisibility());
		assertEquals(View.INVISIBLE, notifyRow.findViewById(R.id.img_newmsg).getVisibility());
		// The titles are compared in the order the rows show them, from the top.
		assertEquals(titles("欢迎使用", "积分商城上新啦", "系统维护通知"), titles(list));

		// A tap opens the message's page.
		ListView listView = (ListView) list.findViewById(R.id.msgListView);
		listView.getChildAt(0).performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(IntegralActivity.class.getName(), opened.getComponent().getClassName());
		// The opened page's url carries an accountname query built by the app.
		assertTrue(opened.getStringExtra("url").contains("/integralrule?accountname="));

		// Edit, select the second one, delete it: it stays deleted after the next refresh.
		list.findViewById(R.id.text_titlebar_right).performClick();
		// Entering edit mode changes the rows, so they are populated again before the second row
		// is taken.
		shadowOf(listView).populateItems();
		// In edit mode a click selects the row instead of opening it.
		listView.getChildAt(1).performClick();
		list.findViewById(R.id.btn_del).performClick();
		AppTestSupport.idleFor(100);
		assertEquals(titles("欢迎使用", "系统维护通知"), titles(list));
		manager.refresh();
		// The refreshing flag is polled until the fetch ends.
		AppTestSupport.waitFor("the refresh", () -> !manager.refreshing);
		// The refresh must not bring back the deleted message or mark any message unread.
		assertEquals(2, manager.getMessages().size());
		assertEquals(0, manager.getUnreadCount());
	}

	private static View bottomBadge(MainActivity main) {
		// The badge is a sibling of the bottom radio group. Searching only their parent keeps it
		// apart from the notify row's view with the same id.
		ViewGroup root = (ViewGroup) main.findViewById(R.id.rg_content_bottom).getParent();
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i).getId() == R.id.img_newmsg) {
				return root.getChildAt(i);
			}
		}
		throw new AssertionError("no badge on the bottom bar");
	}

	private static List<String> titles(MessageListActivity list) {
		ListView listView = (ListView) list.findViewById(R.id.msgListView);
		// populateItems makes the ListView create a row for each item, so the loop reads every
		// title and not just rows made earlier.
		shadowOf(listView).populateItems();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < listView.getChildCount(); i++) {
			titles.add(((TextView) listView.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
		}
		return titles;
	}

	/**
	 * Turns the expected titles into a list so assertEquals can compare it with the titles read
	 * from the screen.
	 */
	private static List<String> titles(String... titles) {
		List<String> list = new ArrayList<String>();
		for (String t : titles) {
			list.add(t);
		}
		return list;
	}
}
