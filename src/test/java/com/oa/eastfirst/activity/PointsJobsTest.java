/*
 * Robolectric tests of sign-in, the task centre, the wallet, the points mall and invites, checking
 * both the app's screens and the test server's records. Each test creates a phone account through
 * account, which queries the server's debug endpoint, logs it in with loggedIn, walks from the
 * Mine or news tab into the screen and waits for the server's answer. field pulls values out of
 * the server's JSON, and rows flattens list rows into text for matching. Every test uses its own
 * phone number, so points earned in one test never show up in another.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.config.AppConfig;
import com.oa.eastfirst.config.PointUrls;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign-in, task centre, wallet, points mall, invites. */
@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest {

	@After
	public void settle() {
		AppTestSupport.settle();
	}


	/** The phone account the server holds (made when new): its answer of /debug/account. */
	static String account(String phone, String nickname) {
		// The password here is the one loggedIn types, so an account must be made through this
		// method before loggedIn can log it in. Later calls for the same phone are used to read
		// back its current bonus.
		return AppTestSupport.serverGet("/debug/account?mobile=" + phone + "&password=abc12345&nickname="
				+ nickname);
	}

	static String field(String json, String name) {
		// The value may be quoted or bare and ends at the first quote, comma or closing brace, so
		// this suits plain numbers and words. Example: in {"accid":"42","bonus":5} the name bonus
		// gives 5 and accid gives 42. A missing name fails the test.
		Matcher m = Pattern.compile("\"" + name + "\":\"?([^\",}]*)").matcher(json);
		assertTrue(name + " in " + json, m.find());
		return m.group(1);
	}

	/** Starts the app and logs the phone account in from the Mine tab. */
	static MainActivity loggedIn(String phone) {
		MainActivity main = AppTestSupport.launch();
		AppTestSupport.logIn(main, phone, "abc12345");
		return main;
	}

	/** The texts of the views {@code ids} of the adapter's rows, one line a row. */
	static String rows(ListView list, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the old view makes the adapter build a fresh row for each item,
			// whether or not that item is on screen.
			View row = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				View v = row.findViewById(id);
				// A missing id, or a view that is not a TextView, leaves an empty cell. Every cell
				// ends with '|', so tv_name, tv_detail and tv_points of one row read like
				// 阅读新闻|0/10|+1|.
				sb.append(v instanceof TextView ? ((TextView) v).getText() : "").append('|');
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	@Test
	public void signingInTodayRaisesTheStreakAndPointsOnce() {
		String accid = field(account("13900000101", "Signer"), "accid");
		final MainActivity main = loggedIn("13900000101");
		main.findViewById(R.id.rb_bottom_news).performClick();
		final View strip = main.findViewById(R.id.rl_sign);
		AppTestSupport.waitFor("the sign strip", () -> strip.getVisibility() == View.VISIBLE);
		final TextView sign = (TextView) main.findViewById(R.id.tv_sign);
		sign.performClick();
		// The sign view's text turning to +5 marks that the server's answer has arrived. After
		// that the server record, the points and the cached account all show day 1.
		AppTestSupport.waitFor("the sign-in", () -> sign.getText().toString().equals("+5"));
		String info = AppTestSupport.serverGet("/sign/get_sign_info?accid=" + accid);
		assertEquals("1", field(info, "last_sign_day"));
		assertEquals("5", field(account("13900000101", "Signer"), "bonus"));
		assertEquals(1, AccountManager.getInstance(main).getAccountInfo().getSignInfo().getLast_sign_day());
		// A second tap the same day sends nothing (the server's refusal would show a toast).
		String toast = AppTestSupport.latestToast();
		// The toast read just before this tap is the baseline. After 2500 ms of idling, the same
		// toast and the unchanged bonus show that no request went out.
		sign.performClick();
		AppTestSupport.idleFor(2500);
		assertEquals(toast, AppTestSupport.latestToast());
		assertEquals("5", field(account("13900000101", "Signer"), "bonus"));
		assertEquals(View.GONE, strip.getVisibility());
	}

	@Test
	public void theTaskCentreListsTheServersTasksWithTheirProgress() {
		account("13900000201", "Tasker");
		final MainActivity main = loggedIn("13900000201");
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.rl_task_center).performClick();
		final TaskCenterActivity tasks = AppTestSupport.next(main, TaskCenterActivity.class);
		final ListView list = (ListView) tasks.findViewById(R.id.lv_task);
		AppTestSupport.waitFor("the task list", () -> rows(list, R.id.tv_name, R.id.tv_detail)
				.contains("每日签到|0/1|"));
		assertTrue(rows(list, R.id.tv_name, R.id.tv_detail, R.id.tv_points).contains("阅读新闻|0/10|+1|"));
		// A tap without a network only says so; the next one, online, signs in.
		DownloadActivityTest.wifi(tasks, false);
		tasks.findViewById(R.id.rl_tab).performClick();
		AppTestSupport.idleFor(300);
		assertEquals(AppUtil.getString(R.string.net_connect_failed), AppTestSupport.latestToast());
		DownloadActivityTest.wifi(tasks, true);
		tasks.findViewById(R.id.rl_tab).performClick();
		AppTestSupport.waitFor("the sign-in", () -> rows(list, R.id.tv_name, R.id.tv_detail)
				.contains("每日签到|1/1|"));
		assertEquals("+5", ((TextView) tasks.findViewById(R.id.tv_sign_today)).getText().toString());
		assertEquals("已经连续签到1天", ((TextView) tasks.findViewById(R.id.tv_has_signed_days)).getText().toString());
	}

	@Test
	public void theWalletListsTheServersIncomeHistory() {
		String accid = field(account("13900000301", "Saver"), "accid");
		// Signs in on the server side before the app logs in, so the account already holds 5
		// points and one history entry.
		AppTestSupport.serverGet("/sign?accid=" + accid + "&client=android");
		final MainActivity main = loggedIn("13900000301");
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.rl_integral).performClick();
		MineBonusActivity wallet = AppTestSupport.next(main, MineBonusActivity.class);
		final ListView list = (ListView) wallet.findViewById(R.id.listview);
		AppTestSupport.waitFor("the history", () -> list.getVisibility() == View.VISIBLE);
		String rows = rows(list, R.id.total_bonus, R.id.tv_item_name, R.id.tv_bonus);
		// The first row fills only total_bonus and leaves the other two cells empty. History rows
		// fill the name and the amount and leave the total empty.
		assertTrue(rows, rows.startsWith("5|||"));
		assertTrue(rows, rows.contains("|每日签到第1天|+5|"));
	}

	@Test
	public void theMallOpensWithAUrlSignedFromTheAccount() {
		String accid = field(account("13900000401", "Shopper"), "accid");
		AppTestSupport.serverGet("/sign?accid=" + accid + "&client=android");
		final MainActivity main = loggedIn("13900000401");
		// Waiting for the cached bonus to reach 5 before opening the mall is what lets the url
		// checked below carry credits=5.
		AppTestSupport.waitFor("the points", () -> AccountManager.getInstance(main)
				.getCurrentLoginInfo(main).getBonus() == 5);
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.rl_mall).performClick();
		// The mall screen starts after a delay, so the test waits for the started activity before
		// taking it.
		AppTestSupport.waitFor("the mall", () -> shadowOf(main).peekNextStartedActivity() != null);
		IntegralActivity mall = AppTestSupport.next(main, IntegralActivity.class);
		String url = shadowOf((WebView) ((android.view.ViewGroup) mall.findViewById(R.id.ll_webcontent))
				.getChildAt(0)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(PointUrls.autoLoginUrl + "?uid=" + accid + "&credits=5&appkey="
				+ AppConfig.mallAppKey + "&"));
		// 11 is the length of &timestamp=, so the timestamp is everything after it and must be the
		// url's last parameter.
		String timestamp = url.substring(url.indexOf("&timestamp=") + 11);
		// The sign is the MD5 hex of the app key, the credits, the secret, the timestamp and the
		// uid, joined in that order. It is matched with a trailing & so that the whole value is
		// compared.
		assertTrue(url, url.contains("&sign=" + DeviceUtil.md5Hex(AppConfig.mallAppKey + "5" + AppConfig.mallSecret
				+ timestamp + accid) + "&"));
	}

	@Test
	public void aFriendsInviteCodeIsAcceptedOnceAndRefusedTheSecondTime() {
		String inviter = field(account("13900000501", "Inviter"), "accid");
		account("13900000502", "Invitee");
		final MainActivity main = loggedIn("13900000502");
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.rl_invite_friends).performClick();
		InviteFriendActivity invite = AppTestSupport.next(main, InviteFriendActivity.class);
		final View codeBox = invite.findViewById(R.id.layout_code);
		AppTestSupport.waitFor("the code box", () -> codeBox.getVisibility() == View.VISIBLE);
		((TextView) invite.findViewById(R.id.et_code)).setText(DeviceUtil.mapDigitsToLetters(inviter));
		invite.findViewById(R.id.tv_confirm).performClick();
		AppTestSupport.waitFor("the answer", () -> "恭喜您获得30积分".equals(AppTestSupport.latestToast()));
		assertEquals("30", field(account("13900000502", "Invitee"), "bonus"));
		// Both balances are read back from the server rather than from the app.
		assertEquals("200", field(account("13900000501", "Inviter"), "bonus"));
		// The second time the server no longer offers the code box.
		invite.onBackPressed();
		main.findViewById(R.id.rl_invite_friends).performClick();
		InviteFriendActivity again = AppTestSupport.next(main, InviteFriendActivity.class);
		final View box = again.findViewById(R.id.layout_code);
		AppTestSupport.waitFor("the answer", () -> box.getVisibility() == View.GONE);
		assertEquals("30", field(account("13900000502", "Invitee"), "bonus"));
	}
}
