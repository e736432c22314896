/*
 * Runs the login screen, which offers phone-and-password login and login through third-party
 * platforms. On start it reads the caller's "from" extra and any saved own-account login (platform
 * 1) to prefill the form. A password login goes through doLogin to PasswordLoginCallback. A
 * third-party login goes startAuthorize, then AuthorizeCallback, queryThirdLogin and
 * LoginResultCallback; from there it goes either straight to doRegister or through
 * loginWithStoredAccount and BindCheckCallback. That step ends in doRegister or a bind dialog. The
 * loginInfo field is shared by these steps: it starts as the saved own-account info and is
 * replaced by the authorized third-party info. Every successful path ends in navigateAfterLogin.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountCheckRequester;
import com.oa.eastfirst.account.login.AccountLoader;
import com.oa.eastfirst.account.login.AccountLoginRequest;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.LoginRequest;
import com.oa.eastfirst.account.login.SmsCodeRequest;
import com.oa.eastfirst.account.login.ThirdPartyLoginRequester;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.account.thirdplatfom.login.LoginChecker;
import com.oa.eastfirst.account.thirdplatfom.login.QQLoginActivity;
import com.oa.eastfirst.account.thirdplatfom.login.ThirdLoginAuthorizer;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.dialog.LoginTipDialog;
import com.oa.eastfirst.domain.LoginInfo;
import com.oa.eastfirst.message.entity.NotifyMsgEntity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.helper.ActivityNotifier;

import java.util.Map;

/**
 * 登录界面
 */
@SuppressLint({ "ShowToast", "ResourceAsColor", "NewApi" })
public class LoginActivity extends BaseActivity {

	private TextView titleText;
	private ImageView backButton;
	private EditText accountEdit;
	private TextView forgetPwdText;
	private TextView registerText;
	EditText passwordEdit;

	CheckBox rememberPwdBox;
	private Button loginButton;
	private Button wxButton;
	private Button qqButton;
	private Button sinaButton;
	private View thirdContent;
	private LightProgressDialog progressDialog;

	// Filled from the saved login in refreshViews and written back into the saved login in
	// onDestroy, where false also blanks the stored password.
	boolean rememberPassword = false;

	// Null unless a saved platform-1 login exists, then overwritten by the third-party result in
	// AuthorizeCallback; the later third-party steps read its platform code (3, 4 or 5 in the
	// error messages) from here.
	LoginInfo loginInfo;
	private String accountName;
	// Static, so it outlives this instance; onResume reads it and then clears it, and both
	// authorization callbacks clear it too.
	public static boolean loginPending = false;

	private String password;

	// Destination selector read from the "from" extra; navigateAfterLogin compares it with the
	// constants below, and any other value just closes the screen.
	int from;
	public static int fromDefault = 0;
	public static int fromBonus = 1;
	public static int fromInvite = 3;

	LoginChecker thirdLoginManager;

	// Holds the result of isWechatAvailable and is used only to decide whether the WeChat button
	// is visible.
	boolean hasSavedLogin = false;
	// When this is true and no login is pending at resume, a progress dialog still showing is
	// dismissed and reported as a cancelled authorization.
	boolean waitingAuth = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is applied before setContentView so that the inflated layout picks up the
		// night or day styles.
		if (BaseApplication.nightModeEnabled) {
			setTheme(R.style.night_login);
		} else {
			setTheme(R.style.day_login);
		}

		setContentView(R.layout.mine_login);
		// 设置状态栏颜色
		AppUtil.setStatusBarRed(this);
		// Assigned before loadSavedLogin, which asks it whether WeChat is installed.
		thirdLoginManager = LoginChecker.getInstance(this);
		// loadSavedLogin only fills fields, while refreshViews writes into views, so initViews
		// must run between them.
		loadSavedLogin();
		initTitleBar();
		initViews();
		refreshViews();
		initListeners();
	}

	private void loadSavedLogin() {

		// check where from
		Intent intent = getIntent();
		from = intent.getIntExtra("from", fromDefault);

		// A type extra of -1 skips loading entirely and navigates at once; loginInfo then stays
		// null and hasSavedLogin stays false, so refreshViews prefills nothing.
		if (intent.getIntExtra("type", 0) == -1) {
			LoginActivity.this.navigateAfterLogin();
		} else {

			hasSavedLogin = thirdLoginManager.isWechatAvailable();
			AccountManager acManager = AccountManager.getInstance(this);
			loginInfo = acManager.getCurrentLoginInfo(this);

			if (loginInfo != null) {
				// Only own-account (platform 1) info is kept for prefilling; saved third-party
				// logins are dropped here.
				if (loginInfo.getPlatform() != 1) {
					loginInfo = null;
				}
			}

		}

	}

	private void refreshViews() {

		// INVISIBLE rather than GONE keeps the button's slot, so the other third-party buttons do
		// not shift.
		if (!hasSavedLogin) {
			wxButton.setVisibility(View.INVISIBLE);
		} else {
			wxButton.setVisibility(View.VISIBLE);
		}

		// The QQ button is shown only when the SDK object from getTencent reports that single
		// sign-on login is possible on this device.
		if (QQLoginActivity.getTencent(this).isSupportSSOLogin(this)) {
			qqButton.setVisibility(View.VISIBLE);
		} else {
			qqButton.setVisibility(View.INVISIBLE);
		}

		if (loginInfo != null) {
			accountName = loginInfo.getAccount();
			password = loginInfo.getPassword();
			rememberPassword = loginInfo.isRemPwd();
			accountEdit.setText(accountName);
			AppUtil.moveCursorToEnd(accountEdit);

			// The password is filled only when it was remembered; the checkbox is set here, before
			// initListeners attaches its listener, so this setChecked triggers no callback.
			if (rememberPassword) {
				passwordEdit.setText(password);
			}
			rememberPwdBox.setChecked(rememberPassword);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseApplication.currentActivity = this;
		Log.e("tag", "onresume=====>" + loginPending);
		// Resuming with an authorization still marked as waiting and nothing pending means the
		// user came back without finishing the external authorization.
		if (waitingAuth && !loginPending) {
			if (progressDialog != null && progressDialog.isShowing()) {
				waitingAuth = false;
				progressDialog.dismiss();
				MToast.showToast(this, "授权取消", Toast.LENGTH_SHORT);
			}
		}

		// Cleared on every resume, so a pending flag set earlier cannot affect a later resume.
		loginPending = false;

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initTitleBar() {
		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		titleText.setText(getResources().getString(R.string.title_login));
	}

	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.edit_accountname);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		forgetPwdText = (TextView) findViewById(R.id.tv_forgpwd);
		registerText = (TextView) findViewById(R.id.tv_register);
		rememberPwdBox = (CheckBox) findViewById(R.id.cb_rempwd);		
		loginButton = (Button) findViewById(R.id.btn_login);
		wxButton = (Button) findViewById(R.id.btn_wx);
		qqButton = (Button) findViewById(R.id.btn_qq);
		sinaButton = (Button) findViewById(R.id.btn_sina);
		thirdContent = findViewById(R.id.third_content);
		// The whole third-party area is removed from layout (GONE) when the config flag is off.
		if (MainUrls.showThirdPartyLogin) {
			thirdContent.setVisibility(View.VISIBLE);
		} else {
			thirdContent.setVisibility(View.GONE);
		}
	}

	private void initListeners() {
		backButton.setOnClickListener(new LoginBackClickListener(this));
		accountEdit.addTextChangedListener(new LoginInputWatcher(this));

		forgetPwdText
				.setOnClickListener(new OpenSmsVerifyForRegisterClickListener(
						this));
		registerText.setOnClickListener(new OpenSmsVerifyForLoginClickListener(
				this));
		loginButton.setOnClickListener(new LoginSubmitClickListener(this));
		rememberPwdBox
				.setOnCheckedChangeListener(new RememberPasswordCheckedListener(
						this));

		wxButton.setOnClickListener(new ThirdPartyLoginClickListener(this));
		sinaButton
				.setOnClickListener(new ThirdPartyLoginTypeFiveClickListener(
						this));
		qqButton.setOnClickListener(new ThirdPartyLoginTypeThreeClickListener(
				this));
	}

	// The progress dialog is created once and reused; the authorizer's result comes back through
	// AuthorizeCallback, which passes a null dialog to its base class.
	void startAuthorize(int type) {
		if (progressDialog == null) {
			progressDialog = LightProgressDialog.createDialog(this);
		}
		progressDialog.show();
		ThirdLoginAuthorizer loginAuthorizer = new ThirdLoginAuthorizer();

		loginAuthorizer.authorize(this, type, true, new AuthorizeCallback(this,
				null));
	}

	class AuthorizeCallback extends ToastErrorCallback {
		public AuthorizeCallback(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess(Object o) {

			// The result object is cast to LoginInfo and replaces the saved own-account info
			// before the account check reads its platform and third-party name.
			loginInfo = (LoginInfo) o;
			queryThirdLogin(loginInfo);
			loginPending = false;
			return super.OnSucess(o);
		}

		@Override
		public boolean onError(int code) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			loginPending = false;
			// Code 1 is shown as a cancelled authorization and 2 as a failed one; any other code
			// shows no toast of its own.
			switch (code) {
			case 1:
				MToast.showToast(context, "授权取消", Toast.LENGTH_SHORT);
				break;
			case 2:
				MToast.showToast(context, "授权失败", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}

			return super.onError(code);
		}
	}

	// Asks the server whether this third-party name is already known for platform tp;
	// LoginResultCallback then picks between login and registration.
	private void queryThirdLogin(LoginInfo loginInfo) {

		AccountCheckRequester requester = new AccountCheckRequester();
		int tp = loginInfo.getPlatform();

		requester.checkAccount(this, loginInfo.getThirdLoginName(), tp,
				new LoginResultCallback(this, null));

	}

	// The account is trimmed but the password is not, so leading or trailing spaces in a password
	// are sent as typed.
	final void readInputs() {
		accountName = accountEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
	}

	@SuppressLint("ShowToast")
	final boolean validateInput() {
		ValidationUtils.ValidationResult vr = ValidationUtils.checkPhone(accountName);

		if (vr == ValidationUtils.ValidationResult.NULL) {
			MToast.showToast(this, "请输入手机号码或密码", Toast.LENGTH_SHORT);
			return false;
		} else if (vr == ValidationUtils.ValidationResult.ERROR) {
			MToast.showToast(this, "手机号码或密码有误，请重新输入",
					Toast.LENGTH_SHORT);
			return false;
		}

		vr = ValidationUtils.checkPassword(password);

		if (vr == ValidationUtils.ValidationResult.NULL) {
			MToast.showToast(this, "请输入手机号码或密码", Toast.LENGTH_SHORT);
			return false;
		} else if (vr == ValidationUtils.ValidationResult.SHORT
				|| vr == ValidationUtils.ValidationResult.LONG) {
			MToast.showToast(this, "手机号码或密码有误，请重新输入",
					Toast.LENGTH_SHORT);
			return false;

		} else if (vr == ValidationUtils.ValidationResult.ERROR) {
			MToast.showToast(this, "手机号码或密码有误，请重新输入",
					Toast.LENGTH_SHORT);
			return false;
		}

		return true;

	}

	// Sends the accountName and password fields, so readInputs must have run just before; the
	// outcome arrives in PasswordLoginCallback.
	final void doLogin() {
		if (progressDialog == null) {
			progressDialog = LightProgressDialog.createDialog(this);
		}
		progressDialog.show();
		AccountLoginRequest loginRequest = new AccountLoginRequest();
		loginRequest.login(this, accountName, password, rememberPassword,
				new PasswordLoginCallback(this));

	}

	class PasswordLoginCallback extends ToastErrorCallback {
		public PasswordLoginCallback(Context context) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess() {
			super.OnSucess();
			// The base class runs first, then the activity's dialog is dismissed before leaving
			// the screen.
			progressDialog.dismiss();
			MToast.showToast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
			navigateAfterLogin();

			return true;
		}

		@Override
		public boolean onError(int code) {
			progressDialog.dismiss();
			return super.onError(code);
		}

		/**
		 * The base class gets the first try; if it does not handle the code, the server's message
		 * is shown, or a generic retry message when that is empty. This overload always returns
		 * true.
		 */
		@Override
		public boolean onError(int code, String msg) {
			progressDialog.dismiss();
			if (!super.onError(code)) {
				if (!TextUtils.isEmpty(msg)) {
					MToast.showToast(LoginActivity.this, msg, Toast.LENGTH_SHORT);
				} else {
					MToast.showToast(LoginActivity.this, "登录失败，请稍后重试",
							Toast.LENGTH_SHORT);
				}
			}
			return true;
		}
	}

	// Opens the follow-up screen for the bonus (1) or invite (3) entry, then closes this one with
	// the slide animation; for example, from = 1 opens MineBonusActivity and then backs out, while
	// from = 0 only backs out.
	private void navigateAfterLogin() {
		Log.e("tag", "from===>"+from);
		if (from == fromBonus) {
			startActivity(new Intent(this, MineBonusActivity.class));
		}else if(from == fromInvite){
			startActivity(new Intent(this,InviteFriendActivity.class));
		}
		onBackPressed();
	}

	class LoginResultCallback extends ToastErrorCallback {
		public LoginResultCallback(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess(Object o) {
			// A result of 1 means the third-party identity is known and goes to
			// loginWithStoredAccount; 0 means it is unknown and goes straight to doRegister. Other
			// values do nothing beyond the base call.
			int res = (Integer) o;
			Log.e("tag", "res======>" + res);
			if (res == 1) {
				loginWithStoredAccount(loginInfo);
			} else if (res == 0) {
				doRegister();
			}

			return super.OnSucess();

		}

		@Override
		public boolean onError(int code) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// The toast text depends on the platform; for a platform code outside 3 to 5 the toast
			// is an empty string.
			int tp = loginInfo.getPlatform();
			String errMsg = "";
			switch (tp) {
			case 3:
				errMsg = "QQ登录失败";
				break;
			case 4:
				errMsg = "微信登录失败";
				break;
			case 5:
				errMsg = "微博登录失败";
				break;
			default:
				break;
			}
			MToast.showToast(context, errMsg, Toast.LENGTH_SHORT);
			return super.onError(code);
		}
	}

	// With no accid stored on this device, third-party login or registration goes ahead directly;
	// otherwise the stored account's bound third-party platforms are loaded and checked in
	// BindCheckCallback.
	private void loginWithStoredAccount(LoginInfo loginInfo) {

		String savedAccid = AccountManager.getInstance(this).getAccid();

		if (TextUtils.isEmpty(savedAccid)) {
			Log.e("tag", "do自动注册======>");
			doRegister();
		} else {
			AccountLoader loader = new AccountLoader();
			loader.loadAccountInfo(this, savedAccid, -1, new BindCheckCallback(
					this, null));
		}
	}

	class BindCheckCallback extends ToastErrorCallback {
		public BindCheckCallback(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess(Object o) {

			// tp is autoboxed to Integer for containsKey, so it matches only if the map's keys are
			// Integer platform codes.
			Map thirds = (Map) o;
			boolean hasThird = false;
			int tp = loginInfo.getPlatform();
			if (thirds.containsKey(tp)) {
				hasThird = true;
			}

			// If the stored account already has this platform, the third-party login request
			// proceeds; if not, the user is asked whether to bind it to the stored account.
			if (hasThird) {
				doRegister();
			} else {
				showBindDialog();
				return super.OnSucess();
			}

			return true;
		}

		@Override
		public boolean onError(int code) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			int tp = loginInfo.getPlatform();
			String errMsg = "";
			switch (tp) {
			case 3:
				errMsg = "QQ登录失败";
				break;
			case 4:
				errMsg = "微信登录失败";
				break;
			case 5:
				errMsg = "微博登录失败";
				break;
			default:
				break;
			}
			MToast.showToast(context, errMsg, Toast.LENGTH_SHORT);
			return super.onError(code);
		}
	}

	// Sends the authorized identity and profile fields (name, nickname, avatar URL, sex) for the
	// platform in loginInfo; the reply is handled by ThirdPartyLoginCallback.
	final void doRegister() {
		ThirdPartyLoginRequester requester = new ThirdPartyLoginRequester();
		int tp = loginInfo.getPlatform();

		requester.requestThirdPartyLogin(this, loginInfo.getThirdLoginName(),
				tp, loginInfo.getNickname(), loginInfo.getFigureurl(),
				loginInfo.getSex(), "", "", new ThirdPartyLoginCallback(this,
						null));
	}

	class ThirdPartyLoginCallback extends ToastErrorCallback {
		public ThirdPartyLoginCallback(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess(Object o) {

			progressDialog.dismiss();
			MToast.showToast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
			navigateAfterLogin();

			// A value of 1 marks a newly created account, which starts the activity-dialog chain:
			// FollowUpCallback, then an SMS code request, then a delayed notify message.
			int newAcc = ((Integer) o).intValue();

			if (newAcc == 1) {
				ActivityNotifier notifier = new ActivityNotifier(context);
				notifier.loadActivityDialog(new FollowUpCallback(context, null));
			}

			return true;
		}

		@Override
		public boolean onError(int code) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			return super.onError(code);
		}

		@Override
		public boolean onError(int code, String msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			// A non-empty server message takes priority and ends handling without calling the base
			// class; otherwise a platform-specific message is shown and the base class runs.
			if (!TextUtils.isEmpty(msg)) {
				MToast.showToast(context, msg, Toast.LENGTH_SHORT);
				return true;
			}

			int tp = loginInfo.getPlatform();
			String errMsg = "";
			switch (tp) {
			case 3:
				errMsg = "QQ登录失败";
				break;
			case 4:
				errMsg = "微信登录失败";
				break;
			case 5:
				errMsg = "微博登录失败";
				break;
			default:
				break;
			}
			MToast.showToast(context, errMsg, Toast.LENGTH_SHORT);
			return super.onError(code);
		}
	}

	class FollowUpCallback extends ToastErrorCallback {
		public FollowUpCallback(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess(Object o) {
			// The SMS code is requested only when the activity dialog reports true.
			if (((Boolean) o).booleanValue()) {
				SmsCodeRequest smsRequest = new SmsCodeRequest();
				smsRequest.requestSmsCode(context, new DelayedSuccessCallback(
						context, null));
			}

			return super.OnSucess(o);
		}
	}

	class DelayedSuccessCallback extends ToastErrorCallback {
		public DelayedSuccessCallback(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess(Object o) {
			// The no-argument Handler posts to the current thread's looper, so
			// PostNotifyMessageRunnable runs there one second after the SMS request succeeds.
			new Handler().postDelayed(new PostNotifyMessageRunnable(this, o),
					1000);
			return super.OnSucess(o);
		}
	}

	// Links the authorized third-party identity (from loginInfo) to the account currently stored
	// by AccountManager; it needs that stored login info to be non-null.
	final void bindThirdAccount() {

		LoginRequest loginRequest = new LoginRequest();
		int tp = loginInfo.getPlatform();
		AccountManager acManager = AccountManager.getInstance(this);
		LoginInfo curLoginInfo = acManager.getCurrentLoginInfo(this);
		loginRequest.login(this, curLoginInfo.getAccid(),
				loginInfo.getThirdLoginName(), tp, loginInfo.getNickname(),
				loginInfo.getFigureurl(), loginInfo.getSex(), "", "",
				new BindAccountCallback(this, null), 0);

	}

	class BindAccountCallback extends ToastErrorCallback {

		public BindAccountCallback(Context context, Dialog progressDialog) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess() {
			progressDialog.dismiss();
			MToast.showToast(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT);
			navigateAfterLogin();
			return super.OnSucess();
		}

		@Override
		public boolean onError(int code) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			return super.onError(code);
		}

		@Override
		public boolean onError(int code, String msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			if (!TextUtils.isEmpty(msg)) {
				MToast.showToast(context, msg, Toast.LENGTH_SHORT);
				return true;
			}

			// With no server message, a generic bind-failure toast is shown and the base class
			// still runs.
			MToast.showToast(context, "绑定失败", Toast.LENGTH_SHORT);
			return super.onError(code);
		}
	}

	// Touching outside does not close the dialog, so the user must pick one of its two buttons,
	// which LoginCallback handles.
	private void showBindDialog() {
		LoginTipDialog dialog = new LoginTipDialog(this);
		dialog.setMessage("本机已经注册过，继续登录将绑定到对应账户");
		dialog.setLoginText("确定");
		dialog.setCancelText("取消");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setListener(new LoginCallback(this));
		dialog.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AccountManager acManager = AccountManager.getInstance(this);
		// Saves only when there is login info, the user is not online and the current platform is
		// own-account (1); the remember choice is stored, and the password is blanked when it was
		// not remembered.
		if (loginInfo != null) {
			if (!acManager.isOnLine()
					&& acManager.getCurPlatform() == 1) { // 当前登录方式为自有账号登录
				loginInfo.setRemPwd(rememberPassword);
				if (!rememberPassword) {
					loginInfo.setPassword("");
				}
				acManager.saveLoginInfo(this, loginInfo, 4);
			}
		}
	}

	@Override
	public void update(NotifyMsgEntity entity) {
		// Codes 1 and 5 reload the saved login and refresh the buttons and form; all other codes
		// are ignored.
		int msg = entity.getCode();

		switch (msg) {
		case 1:
		case 5:
			loadSavedLogin();
			refreshViews();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
