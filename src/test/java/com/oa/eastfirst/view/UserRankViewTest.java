/*
 * Seeds two test-server accounts, gives the first three reads and the second one, then logs in as
 * the second and opens the weekly read board under Found's user ranking. The expected names come
 * from the read_week array of /toplistv2. The expected place comes from /toplistv2/self for the
 * logged-in account. The list's names are read by inflating each row. Each choice is made only
 * after the previous board has finished loading, tracked through the list's visibility or the
 * loading text.
 */
package com.oa.eastfirst.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserRankViewTest {

	/**
	 * Two readers of this week (one ahead with three reads); logged in as the other, the user
	 * picks the read board of this week: it lists the server's users and the user's own place.
	 */
	@Test
	public void weeklyReadBoardListsTheServersUsersAndOwnPlace() throws Exception {
		// account returns the accid the server creates for this mobile and nickname, with the same
		// password that the login below uses.
		String leader = account("13900016001", "RankLeader");
		// Three reads against one puts RankLeader ahead of Reader002 on the week's board.
		read(leader, 3);
		String own = account("13900016002", "Reader002");
		read(own, 1);
		final MainActivity main = AppTestSupport.launch();
		AppTestSupport.logIn(main, "13900016002", "pw160016");

		main.findViewById(R.id.rb_bottom_found).performClick();
		main.findViewById(R.id.rb_top_userrank).performClick();
		final ListView list = (ListView) main.findViewById(R.id.listview_rank);
		final TextView state = (TextView) main.findViewById(R.id.text_onLoading);
		// a board is loaded when the loading text is gone (the user waits for it before choosing)
		AppTestSupport.waitFor("the board", () -> list.getVisibility() == View.VISIBLE || !"正在加载".equals(state.getText().toString()));
		main.findViewById(R.id.radio_read).performClick();
		// The same condition again after switching to the read board, so the date picker opens
		// only once that board has loaded.
		AppTestSupport.waitFor("the read board", () -> list.getVisibility() == View.VISIBLE || !"正在加载".equals(state.getText().toString()));
		main.findViewById(R.id.txt_date).performClick();
		// The week choice sits in the content view of UserRankView's itemDialog, so the view is
		// looked up in the window first.
		UserRankView view = (UserRankView) FoundViewTest.find(main.getWindow().getDecorView(), UserRankView.class);
		view.itemDialog.getContentView().findViewById(R.id.radio_week).performClick();
		// A fixed idle lets the week choice take effect before the server is queried for the
		// expected board.
		AppTestSupport.idleFor(600);

		JSONArray board = new JSONObject(AppTestSupport.serverGet("/toplistv2")).getJSONObject("data")
				.getJSONArray("read_week");
		final List<String> expected = new ArrayList<String>();
		for (int i = 0; i < board.length(); i++) {
			expected.add(board.getJSONObject(i).getString("username"));
		}
		String place = new JSONObject(AppTestSupport.serverGet("/toplistv2/self?accid=" + own))
				.getJSONObject("self_data").getString("read_week");
		final TextView self = (TextView) main.findViewById(R.id.text_showself);
		// Only a visible list ends this wait; unlike the earlier waits, a changed loading text is
		// not enough.
		AppTestSupport.waitFor("the week's read board", () -> list.getVisibility() == View.VISIBLE);
		assertEquals(expected, names(list));
		assertEquals(View.VISIBLE, self.getVisibility());
		// The place is inserted exactly as the server gives it, so a place of 2 must read
		// 您当前阅读榜排行为2名.
		assertEquals("您当前阅读榜排行为" + place + "名", self.getText().toString());
	}

	private static String account(String phone, String nickname) throws Exception {
		return new JSONObject(AppTestSupport.serverGet("/debug/account?mobile=" + phone + "&password=pw160016&nickname="
				+ nickname)).getString("accid");
	}

	private static void read(String accid, int times) {
		for (int i = 0; i < times; i++) {
			// Each request to /taskfinish/read_news records one read for the account.
			AppTestSupport.serverGet("/taskfinish/read_news?accid=" + accid);
		}
	}

	static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is inflated fresh with a null convertView, and rows without a text_username
			// view are skipped.
			View row = a.getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.text_username);
			if (name != null) {
				out.add(name.getText().toString());
			}
		}
		return out;
	}
}
