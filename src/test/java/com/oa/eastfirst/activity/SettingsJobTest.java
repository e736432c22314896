/*
 * Covers four jobs started from the Mine tab and the settings screen. Feedback is refused when
 * empty and sent once when filled in. Logout shows 未登录 in a colour readable on the red header. A
 * changed password reaches the server, so only the new one logs in. Clearing the cache empties the
 * web cache, a stored id list and the read history. openSettings, logIn and count are the shared
 * steps these tests repeat.
 */
package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.database.ReadHistoryManager;
import com.oa.eastfirst.util.EastDayPrefs;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The password change, the logout, clearing the cache and the feedback,
 * each from the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	@Test
	public void feedbackReachesTheServerAndEmptyFeedbackIsRefused() throws Exception {
		MainActivity main = AppTestSupport.launch();
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.rl_feedback).performClick();
		FeedbackActivity feedback = AppTestSupport.next(main, FeedbackActivity.class);
		((EditText) feedback.findViewById(R.id.edit_contact)).setText("13800000401");
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入您的意见或建议", AppTestSupport.latestToast());

		((EditText) feedback.findViewById(R.id.edit_suggestion)).setText("字体再大一点 401");
		feedback.findViewById(R.id.btn_submit).performClick();
		// The screen finishing marks a successful send, after which the success toast and the
		// server's received record are checked.
		AppTestSupport.waitFor("the feedback to be sent", () -> feedback.isFinishing());
		assertEquals("您的意见或建议已经提交到后台，感谢您的反馈", AppTestSupport.latestToast());
		// The debug record must hold the suggestion text and the contact in the form
		// phone:13800000401.
		String kept = AppTestSupport.serverGet("/debug/received?path=/feedback/suggest");
		assertTrue(kept, kept.contains("字体再大一点 401") && kept.contains("phone:13800000401"));
		// The text occurs exactly once, so the refused submit sent nothing and the real one was
		// sent only once.
		assertEquals(1, count(kept, "字体再大一点"));
	}

	@Test
	public void loggingOutLeavesTheMineTabLoggedOut() throws Exception {
		MainActivity main = AppTestSupport.launch();
		AppTestSupport.logIn(main, "13800000402", "pass402");
		SettingActivity settings = openSettings(main);
		settings.findViewById(R.id.btn_exit_login).performClick();
		// Logging out closes the settings screen at once, before any idling.
		assertTrue(settings.isFinishing());
		assertEquals("退出成功", AppTestSupport.latestToast());
		AppTestSupport.idleFor(100);
		assertFalse(AccountManager.getInstance(main).isOnLine());
		TextView tip = (TextView) main.findViewById(R.id.tv_login_tip);
		assertEquals("未登录", tip.getText().toString());
		// Readable on the Mine tab's red header.
		assertNotEquals(main.getResources().getColor(R.color.main_red_day), tip.getCurrentTextColor());
	}

	@Test
	public void aChangedPasswordReachesTheServerAndTheOldOneNoLongerLogsIn() throws Exception {
		MainActivity main = AppTestSupport.launch();
		AppTestSupport.logIn(main, "13800000403", "pass403");
		SettingActivity settings = openSettings(main);
		settings.findViewById(R.id.rl_modify_pwd).performClick();
		UpdateActivity update = AppTestSupport.next(settings, UpdateActivity.class);
		((EditText) update.findViewById(R.id.et_oldpwd)).setText("pass403");
		((EditText) update.findViewById(R.id.et_newpwd)).setText("new403pw");
		((EditText) update.findViewById(R.id.et_newpwd_again)).setText("new403pw");
		// The old password, the new one and its repeat are filled in before submitting.
		update.findViewById(R.id.tv_update).performClick();
		AppTestSupport.waitFor("the password change", () -> update.isFinishing());
		assertEquals("修改成功", AppTestSupport.latestToast());

		settings.findViewById(R.id.btn_exit_login).performClick();
		// After logging out, the old password must fail and the new one must succeed, proving the
		// server stored the change.
		assertFalse(logIn(main, "13800000403", "pass403"));
		assertTrue(logIn(main, "13800000403", "new403pw"));
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		MainActivity main = AppTestSupport.launch();
		// Waits for the news list and a non-empty read history for the channel, so clearing has
		// records to remove.
		AppTestSupport.waitFor("the news list", () -> main.newsPager.getFragments() != null
				&& !main.newsPager.getFragments().isEmpty()
				&& main.newsPager.getFragments().get(0).getAdapter() != null
				&& main.newsPager.getFragments().get(0).getAdapter().getCount() > 0);
		final String channel = main.newsPager.getFragments().get(0).getTitleType();
		AppTestSupport.waitFor("the read list kept", () -> !ReadHistoryManager.getInstance(main).queryByType(channel).isEmpty());
		File webCache = main.getExternalFilesDir("webCache");
		FileOutputStream out = new FileOutputStream(new File(webCache, "page.html"));
		// Writes 524288 zero bytes, which the toast must report as 512K. The expected figure
		// assumes nothing else is counted.
		out.write(new byte[512 * 1024]);
		out.close();
		// A stored news id value, which clearing must reset to the empty default.
		EastDayPrefs.saveString(main, "news_ids_cache", "http://example/a.html");

		SettingActivity settings = openSettings(main);
		settings.findViewById(R.id.rl_clear_buffer).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.download_clear_ok).performClick();
		assertEquals("成功清除512K缓存", AppTestSupport.latestToast());
		// After confirming, the shown size is 0M, the webCache folder is gone, the pref is empty
		// and the channel's read history is empty.
		assertEquals("0M", ((TextView) settings.findViewById(R.id.tv_size)).getText().toString());
		assertFalse(webCache.exists());
		assertEquals("", EastDayPrefs.getString(main, "news_ids_cache", ""));
		assertTrue(ReadHistoryManager.getInstance(main).queryByType(channel).isEmpty());
	}

	private static SettingActivity openSettings(MainActivity main) {
		main.findViewById(R.id.rb_bottom_mine).performClick();
		main.findViewById(R.id.rl_setting).performClick();
		return AppTestSupport.next(main, SettingActivity.class);
	}

	/** Logs in from the Mine tab's avatar; whether the login screen closed logged in. */
	private static boolean logIn(MainActivity main, String phone, String password) {
		main.findViewById(R.id.iv_usr_image).performClick();
		LoginActivity login = AppTestSupport.next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.edit_accountname)).setText(phone);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		// The toast from before the tap is kept, so a failed login is seen as a new, different
		// toast.
		String before = AppTestSupport.latestToast();
		login.findViewById(R.id.btn_login).performClick();
		AppTestSupport.waitFor("the login answer", () -> login.isFinishing()
				|| AppTestSupport.latestToast() != null && !AppTestSupport.latestToast().equals(before));
		// True only when the login screen closed and the account reports being online.
		return login.isFinishing() && AccountManager.getInstance(main).isOnLine();
	}

	private static int count(String text, String part) {
		int n = 0;
		// The search restarts one character after each match, so overlapping matches count: "aa"
		// in "aaa" gives 2. Text without the part gives 0.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}
}
