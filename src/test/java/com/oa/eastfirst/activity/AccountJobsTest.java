package com.oa.eastfirst.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.AppTestSupport;
import com.oa.eastfirst.account.login.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register, third-party sign-in, the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * Runs after every test, whether it passed or failed.
	 */
	@After
	public void settle() {
		AppTestSupport.settle();
	}

	/**
	 * Replaces the field's whole text, so nothing typed earlier is kept. The cast fails if the id
	 * is not an EditText.
	 */
	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Also reads EditText fields, since EditText extends TextView. An id missing from the layout
	 * gives a NullPointerException.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The Mine tab's avatar, tapped: the login screen when logged out, the profile when in. */
	static void tapAvatar(MainActivity main) {
		// The Mine tab has to be shown before its avatar is tapped, and the tab switch gets 300 ms
		// of idling first.
		main.findViewById(R.id.rb_bottom_mine).performClick();
		AppTestSupport.idleFor(300);
		main.findViewById(R.id.iv_usr_image).performClick();
	}

	/**
	 * Only taps Log in and returns. It does not wait for the answer, so callers wait on the toast
	 * or on the account state. It expects to be logged out, because only then does the avatar open
	 * the login screen.
	 */
	static LoginActivity submitLogin(MainActivity main, String phone, String password) {
		tapAvatar(main);
		LoginActivity login = AppTestSupport.next(main, LoginActivity.class);
		type(login, R.id.edit_accountname, phone);
		type(login, R.id.edit_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void phoneAndPasswordLogInAndTheMineTabShowsTheUser() {
		MainActivity main = AppTestSupport.launch();
		AppTestSupport.logIn(main, "13800000101", "abc12345");
		assertEquals("登录成功", AppTestSupport.latestToast());
		assertTrue(AccountManager.getInstance(main).isOnLine());
		assertEquals("Reader101", text(main, R.id.tv_login_tip));
	}

	@Test
	public void theNextStartLogsTheAccountInAgain() {
		// The first launch logs in. The second launch has to come online by itself, and it does so
		// asynchronously, so the test waits rather than asserting at once.
		AppTestSupport.logIn(AppTestSupport.launch(), "13800000103", "abc12345");
		final MainActivity main = AppTestSupport.launch();
		AppTestSupport.waitFor("the login at start", () -> AccountManager.getInstance(main).isOnLine());
		main.findViewById(R.id.rb_bottom_mine).performClick();
		assertEquals("Reader103", text(main, R.id.tv_login_tip));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheServersSmsCode() {
		// Puts the account on the test server with the old password before the app starts.
		AppTestSupport.serverGet("/debug/account?mobile=13800000301&password=old12345&nickname=Reader301");
		MainActivity main = AppTestSupport.launch();
		tapAvatar(main);
		LoginActivity login = AppTestSupport.next(main, LoginActivity.class);
		login.findViewById(R.id.tv_forgpwd).performClick();
		final SmsVerifyActivity verify = AppTestSupport.next(login, SmsVerifyActivity.class);
		type(verify, R.id.edit_phone, "13800000301");
		verify.findViewById(R.id.btn_getcode).performClick();
		// A disabled code button shows that the code request went out. Reading /debug/sms before
		// that could find no code.
		AppTestSupport.waitFor("the code", () -> !verify.findViewById(R.id.btn_getcode).isEnabled());
		// The code is read from the test server, so the test follows whatever code was issued.
		type(verify, R.id.edit_code, AppTestSupport.serverGet("/debug/sms?mobile=13800000301"));
		verify.findViewById(R.id.btn_next).performClick();
		// The check runs in the background. Only once the next screen has been started is the code
		// known to be accepted.
		AppTestSupport.waitFor("the code check", () -> shadowOf(verify).peekNextStartedActivity() != null);
		final ResetPasswordActivity password = AppTestSupport.next(verify, ResetPasswordActivity.class);
		type(password, R.id.edit_password, "new12345");
		type(password, R.id.edit_repassword, "new12345");
		password.findViewById(R.id.btn_submit).performClick();
		AppTestSupport.waitFor("the reset", () -> shadowOf(password).peekNextStartedActivity() != null);
		assertEquals("重置密码成功，请使用新密码登录", AppTestSupport.latestToast());
		// A reset ends on the login screen, where only the new password is tried.
		LoginActivity again = AppTestSupport.next(password, LoginActivity.class);
		type(again, R.id.edit_accountname, "13800000301");
		type(again, R.id.edit_password, "new12345");
		again.findViewById(R.id.btn_login).performClick();
		AppTestSupport.waitFor("the login", () -> AccountManager.getInstance(main).isOnLine());
	}

	@Test
	public void aWrongPasswordIsRefused() {
		// The server holds abc12345, and the login below submits abc99999.
		AppTestSupport.serverGet("/debug/account?mobile=13800000102&password=abc12345");
		MainActivity main = AppTestSupport.launch();
		final LoginActivity login = submitLogin(main, "13800000102", "abc99999");
		AppTestSupport.waitFor("the answer", () -> "密码错误".equals(AppTestSupport.latestToast()));
		// After a refusal the login screen stays open and the Mine tab still reads 未登录.
		assertFalse(login.isFinishing());
		assertFalse(AccountManager.getInstance(main).isOnLine());
		assertEquals("未登录", text(main, R.id.tv_login_tip));
	}

	@Test
	public void registeringWithTheServersSmsCodeCreatesTheAccount() {
		MainActivity main = AppTestSupport.launch();
		tapAvatar(main);
		LoginActivity login = AppTestSupport.next(main, LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		final SmsVerifyActivity verify = AppTestSupport.next(login, SmsVerifyActivity.class);
		type(verify, R.id.edit_phone, "13800000201");
		verify.findViewById(R.id.btn_getcode).performClick();
		AppTestSupport.waitFor("the code", () -> !verify.findViewById(R.id.btn_getcode).isEnabled());
		type(verify, R.id.edit_code, AppTestSupport.serverGet("/debug/sms?mobile=13800000201"));
		verify.findViewById(R.id.btn_next).performClick();
		AppTestSupport.waitFor("the code check", () -> shadowOf(verify).peekNextStartedActivity() != null);
		ResetPasswordActivity password = AppTestSupport.next(verify, ResetPasswordActivity.class);
		type(password, R.id.edit_password, "pass1234");
		type(password, R.id.edit_repassword, "pass1234");
		password.findViewById(R.id.btn_submit).performClick();
		// On the register path, setting the password leads to the profile screen. On the reset
		// path it goes back to login instead.
		final UserCenterActivity profile = AppTestSupport.next(password, UserCenterActivity.class);
		type(profile, R.id.edit_nickname, "Newcomer");
		profile.findViewById(R.id.btn_submit).performClick();
		AppTestSupport.waitFor("the registration", () -> AccountManager.getInstance(main).isOnLine());
		assertEquals("自动登录成功", AppTestSupport.latestToast());
		assertEquals("Newcomer", text(main, R.id.tv_login_tip));
		// Reading the account back with the new password and finding the nickname shows the server
		// stored both.
		assertTrue(AppTestSupport.serverGet("/debug/account?mobile=13800000201&password=pass1234")
				.contains("\"nickname\":\"Newcomer\""));
	}

	@Test
	public void aWrongSmsCodeIsRefused() {
		MainActivity main = AppTestSupport.launch();
		tapAvatar(main);
		LoginActivity login = AppTestSupport.next(main, LoginActivity.class);
		login.findViewById(R.id.tv_register).performClick();
		final SmsVerifyActivity verify = AppTestSupport.next(login, SmsVerifyActivity.class);
		type(verify, R.id.edit_phone, "13800000202");
		verify.findViewById(R.id.btn_getcode).performClick();
		AppTestSupport.waitFor("the code", () -> !verify.findViewById(R.id.btn_getcode).isEnabled());
		String code = AppTestSupport.serverGet("/debug/sms?mobile=13800000202");
		// Picks a code certain to differ from the issued one: 000000, or 000001 if 000000 was
		// issued.
		type(verify, R.id.edit_code, code.equals("000000") ? "000001" : "000000");
		verify.findViewById(R.id.btn_next).performClick();
		AppTestSupport.waitFor("the answer", () -> "验证码错误，请重新输入".equals(AppTestSupport.latestToast()));
		// A refused code starts no further screen.
		assertEquals(null, shadowOf(verify).peekNextStartedActivity());
	}

	@Test
	public void aThirdPartySignInReachesTheAppsHandlingOfTheAnswer() {
		MainActivity main = AppTestSupport.launch();
		tapAvatar(main);
		LoginActivity login = AppTestSupport.next(main, LoginActivity.class);
		// Weibo's sign-in page can't be reached here: its stand-in answers with the SDK's error.
		login.findViewById(R.id.btn_sina).performClick();
		// After 100 ms of idling the refusal has arrived. The last dialog shown must be closed
		// again, and the login screen stays.
		AppTestSupport.idleFor(100);
		assertEquals("授权失败", AppTestSupport.latestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		assertFalse(AccountManager.getInstance(main).isOnLine());
	}

	@Test
	public void aChangedNicknameReachesTheServerAndShowsOnTheMineTab() {
		AppTestSupport.serverGet("/debug/account?mobile=13800000401&password=abc12345&nickname=OldName");
		MainActivity main = AppTestSupport.launch();
		AppTestSupport.logIn(main, "13800000401", "abc12345");
		// There is no Mine tab tap here. Once logged in, the avatar opens the profile instead of
		// the login screen.
		main.findViewById(R.id.iv_usr_image).performClick();
		UserCenterActivity profile = AppTestSupport.next(main, UserCenterActivity.class);
		assertEquals("OldName", text(profile, R.id.edit_nickname));
		type(profile, R.id.edit_nickname, "NewName");
		profile.findViewById(R.id.btn_submit).performClick();
		AppTestSupport.waitFor("the change", () -> "信息修改成功".equals(AppTestSupport.latestToast()));
		assertTrue(AppTestSupport.serverGet("/debug/account?mobile=13800000401&password=abc12345")
				.contains("\"nickname\":\"NewName\""));
		// The Mine tab's label follows the change without the tab being reopened.
		assertEquals("NewName", text(main, R.id.tv_login_tip));
	}
}
