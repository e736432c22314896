/*
 * Checks a phone number and an SMS code before ResetPasswordActivity takes over. The get-code
 * button validates the number, asks the server whether it is registered, requests a code only when
 * that fits the purpose and then blocks the button for a countdown. The next button validates the
 * number and the typed code and has the server verify them. On success it opens the password page.
 * One progress dialog is shared by the three inner callbacks, which read this activity's type and
 * fields and dismiss the dialog when the server answers.
 */
package com.oa.eastfirst.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountRegisterCheck;
import com.oa.eastfirst.account.login.SmsCodeRequester;
import com.oa.eastfirst.account.login.SmsCodeVerifier;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ValidationUtils;

/**
 * Phone and SMS code screen. The "type" extra says what the verified phone is for: 0 register, 1
 * forgotten password, 2 and 8 bind a phone to the logged-in account. Once the server has accepted
 * the code, ResetPasswordActivity asks for the password with the same type, phone, code and from.
 */
public class SmsVerifyActivity extends BaseActivity implements View.OnClickListener {

	/** Seconds before another code may be asked for. */
	private static final int RESEND_SECONDS = 60;

	private TextView titleText;
	private ImageView backButton;
	EditText phoneEdit;
	EditText codeEdit;
	Button getCodeButton;
	Button nextButton;
	LightProgressDialog progressDialog;
	CountDownTimer resendTimer;

	int type;
	int from;
	// Type sent with the code requests: registering and binding a phone set a first password,
	// the forgotten password resets one (the same split as ResetPasswordActivity's mode).
	String smsType;
	/**
	 * Rewritten by readPhone on every button press, so each check, request or verify uses the
	 * number as typed at that press.
	 */
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is picked before setContentView, because a theme set after inflation would not
		// style the views already created.
		if (BaseApplication.nightModeEnabled) {
			setTheme(R.style.night_login);
		} else {
			setTheme(R.style.day_login);
		}
		setContentView(R.layout.mine_smsverify);
		AppUtil.setStatusBarRed(this);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		from = intent.getIntExtra("from", LoginActivity.fromDefault);
		smsType = type == 1 ? "reset" : "reg";

		titleText = (TextView) findViewById(R.id.text_titlebar_title);
		backButton = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		codeEdit = (EditText) findViewById(R.id.edit_code);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		nextButton = (Button) findViewById(R.id.btn_next);

		// Types 1, 2 and 8 have titles of their own; 0 and any other value fall through to the
		// register title.
		if (type == 1) {
			titleText.setText("找回密码");
		} else if (type == 2 || type == 8) {
			titleText.setText("绑定手机");
		} else {
			titleText.setText("注册");
		}

		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		BaseApplication.currentActivity = this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_titlebar_left:
			onBackPressed();
			break;
		case R.id.btn_getcode:
			// Both buttons re-read and validate the phone first; on a false return readPhone has
			// already shown the toast and no request is made.
			if (readPhone()) {
				checkPhone();
			}
			break;
		case R.id.btn_next:
			if (readPhone()) {
				verifyCode();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Trims the field into phone; only a RIGHT result passes, NULL gets the empty-number toast and
	 * every other result the format toast.
	 */
	private boolean readPhone() {
		phone = phoneEdit.getText().toString().trim();
		ValidationUtils.ValidationResult vr = ValidationUtils.checkPhone(phone);
		if (vr == ValidationUtils.ValidationResult.NULL) {
			MToast.showToast(this, "请输入手机号码", Toast.LENGTH_SHORT);
			return false;
		} else if (vr != ValidationUtils.ValidationResult.RIGHT) {
			MToast.showToast(this, "手机号码格式有误，请重新输入", Toast.LENGTH_SHORT);
			return false;
		}
		return true;
	}

	/**
	 * The dialog is created on first use and reused afterwards, so every callback built after this
	 * call receives the same non-null instance.
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = LightProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog has been created yet.
	 */
	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A code is sent only to a phone that fits the purpose: a registered one for the forgotten
	 * password, an unregistered one for registering or binding.
	 */
	private void checkPhone() {
		showProgress();
		// showProgress runs before the callback is built, so its constructor gets the created
		// dialog; the dialog stays up through the following code request.
		new AccountRegisterCheck().checkRegistered(this, phone, new RegisterCheckCallback(this));
	}

	final void requestCode() {
		// Only reached from RegisterCheckCallback once the number suits the type; SmsCodeCallback
		// closes the progress started in checkPhone.
		new SmsCodeRequester().requestSmsCode(this, phone, smsType, new SmsCodeCallback(this));
	}

	private void verifyCode() {
		String code = codeEdit.getText().toString().trim();
		// An empty code shows a toast and sends nothing, so no progress is shown.
		if (TextUtils.isEmpty(code)) {
			MToast.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		showProgress();
		new SmsCodeVerifier().verifySmsCode(this, phone, smsType, code,
				new VerifyCallback(this, phone, code));
	}

	/** Disables the button until another code may be asked for. */
	final void startResendCountdown() {
		// Disabled so no second code can be requested during the countdown; onFinish restores the
		// button and its text.
		getCodeButton.setEnabled(false);
		// A 60000 ms timer ticking every 1000 ms; integer division truncates, e.g. 45300 ms left
		// shows 45 seconds.
		resendTimer = new CountDownTimer(RESEND_SECONDS * 1000L, 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				getCodeButton.setText((millisUntilFinished / 1000) + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				getCodeButton.setEnabled(true);
				getCodeButton.setText("获取验证码");
			}
		}.start();
	}

	/**
	 * Receives the phone and code held by VerifyCallback, so edits made while the request was out
	 * do not reach the password page.
	 */
	final void openPasswordPage(String phone, String code) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("phone", phone);
		intent.putExtra("code", code);
		intent.putExtra("from", from);
		intent.setClass(this, ResetPasswordActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	class RegisterCheckCallback extends ToastErrorCallback {

		RegisterCheckCallback(Context context) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess(Object o) {
			// Compared by identity, so any result other than REGISTERED, including null, counts as
			// not registered.
			boolean registered = o == AccountRegisterCheck.RegisterStatus.REGISTERED;
			// Forgotten password (type 1) needs a registered number, and every other type needs an
			// unregistered one; a mismatch ends with a toast and no code.
			if (type == 1 && !registered) {
				dismissProgress();
				MToast.showToast(context, "该手机号码尚未注册", Toast.LENGTH_SHORT);
			} else if (type != 1 && registered) {
				dismissProgress();
				MToast.showToast(context, "该手机号码已经被注册", Toast.LENGTH_SHORT);
			} else {
				requestCode();
			}
			return true;
		}

		@Override
		public boolean onError(int code) {
			dismissProgress();
			// When the base class's onError returns false, a generic failure toast is shown
			// instead.
			if (!super.onError(code)) {
				MToast.showToast(context, "验证码获取失败，请稍后重试", Toast.LENGTH_SHORT);
			}
			return true;
		}
	}

	class SmsCodeCallback extends ToastErrorCallback {

		SmsCodeCallback(Context context) {
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess() {
			dismissProgress();
			MToast.showToast(context, "验证码已发送，请注意查收", Toast.LENGTH_SHORT);
			// The countdown starts only after the server confirms the send, so a failed request
			// leaves the button usable.
			startResendCountdown();
			return true;
		}

		@Override
		public boolean onError(int code) {
			dismissProgress();
			if (!super.onError(code)) {
				MToast.showToast(context, "验证码获取失败，请稍后重试", Toast.LENGTH_SHORT);
			}
			return true;
		}
	}

	class VerifyCallback extends ToastErrorCallback {

		/**
		 * The number and code as they were when verification was requested.
		 */
		final String phone;
		final String code;

		VerifyCallback(Context context, String phone, String code) {
			super(context, progressDialog);
			this.phone = phone;
			this.code = code;
		}

		@Override
		public boolean OnSucess() {
			dismissProgress();
			openPasswordPage(phone, code);
			return true;
		}

		@Override
		public boolean onError(int code) {
			dismissProgress();
			if (!super.onError(code)) {
				MToast.showToast(context, "验证码错误，请重新输入", Toast.LENGTH_SHORT);
			}
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled so no tick or finish runs against this screen's button after it is gone.
		if (resendTimer != null) {
			resendTimer.cancel();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The reverse slide of the one in openPasswordPage; the title bar's back button goes
		// through here as well.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
