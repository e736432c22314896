/*
 * Collects a new password twice and, depending on the "type" extra, resets the password on the
 * server, binds the account on the server, or hands phone, code and password to UserCenterActivity
 * for registration. onCreate reads the intent extras before building the title and hints, because
 * both branch on type. readPasswordInputs must run before validatePasswords and onSubmit, since
 * both read only the copied fields. Each server request creates progressDialog just before
 * sending, and the matching callback dismisses it on success or error.
 */
package com.oa.eastfirst.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.melnefen.toutiao.R;

import com.umeng.analytics.MobclickAgent;
import com.oa.eastfirst.account.login.AccidRequest;
import com.oa.eastfirst.account.login.AccountLoginByTypeRequest;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.ResetPasswordRequest;
import com.oa.eastfirst.account.request.ToastErrorCallback;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.ValidationUtils.ValidationResult;

public class ResetPasswordActivity extends BaseActivity {

	EditText passwordEdit, repasswordEdit;
	Button submitButton;
	String code, mode,phone;
	private TextView titleText;
	private ImageView backButton;
	int type, from;
	/**
	 * bindAccount holds the text of the first password field and repassword the second; both are
	 * filled only by readPasswordInputs.
	 */
	String bindAccount, repassword;
	/**
	 * Replaced with a new dialog on every request, so the callbacks always dismiss the one most
	 * recently shown.
	 */
	LightProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (BaseApplication.nightModeEnabled)
			setTheme(R.style.night_resetpwd);
		else
			setTheme(R.style.day_resetpwd);	
		setContentView(R.layout.mine_resetpassword);
		
		AppUtil.setStatusBarRed(this);
		
		// Must come before initTitleBar and initPasswordViews, which both branch on the type read
		// here.
		readIntentExtras();

		initTitleBar();
		initPasswordViews();

		bindListeners();
	}

	private void initTitleBar() {
		titleText = (TextView)findViewById(R.id.text_titlebar_title);
		backButton = (ImageView)findViewById(R.id.imgbtn_titlebar_left);

		// Types 0, 2 and 8 show the "set password" title; every other type, including 1, shows the
		// "reset password" title.
		int resId = type == 0||type==8||type==2 ? R.string.title_setpwd
				: R.string.title_resetpwd;

		titleText.setText(resId);
	}

	
	
	private void readIntentExtras() {
		Intent i = getIntent();
		phone = i.getStringExtra("phone");
		code = i.getStringExtra("code");
		// Falls back to LoginActivity.fromDefault when the caller did not supply an origin.
		from = i.getIntExtra("from", LoginActivity.fromDefault);
		type = i.getIntExtra("type", 0); // 0-注册,1-忘记密码,2、8-绑定账号
		if(type == 0||type==8||type==2){
			mode = "reg";
		}else{
			mode = "reset";
		}
	}

	@Override
	public void onResume() {
		BaseApplication.currentActivity = this;
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void initPasswordViews() {
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		repasswordEdit = (EditText) findViewById(R.id.edit_repassword);
		submitButton = (Button) findViewById(R.id.btn_submit);

		// Only these types replace the hints; type 1 keeps whatever hints the layout defines.
		if (type == 0||type==8||type==2) {
			passwordEdit.setHint("请输入密码");
			repasswordEdit.setHint("请确认密码");
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	class BindAccountCallback extends ToastErrorCallback {
		public BindAccountCallback(Context context, Dialog dialog) {
			super(context, dialog);
		}

		@Override
		public boolean OnSucess() {
			progressDialog.dismiss();
			Intent i = new Intent();
			// Type 2 returns to MainActivity and any other type to UserCenterActivity, both with
			// type 1. CLEAR_TOP finishes any activities stacked above an existing instance of the
			// target.
			if(type==2){
				i.setClass(ResetPasswordActivity.this, MainActivity.class);
				i.putExtra("type", 1);
			}else{
				i.setClass(ResetPasswordActivity.this, UserCenterActivity.class);
				i.putExtra("type", 1);
			}
			
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			
            // The account id is sent only after navigation has started, using the id
            // AccountManager holds at that moment.
            AccidRequest acc = new AccidRequest();
            String accid = AccountManager.getInstance(ResetPasswordActivity.this).getAccid();
            acc.submitAccid(ResetPasswordActivity.this,accid);
			return super.OnSucess();
		}

		@Override
		public boolean onError(int code) {
			progressDialog.dismiss();
			return super.onError(code);
		}

		@Override
		public boolean onError(int code, String errorMsg) {
			progressDialog.dismiss();
			// A non-empty server message is shown and the error counts as handled. Otherwise a
			// generic failure toast is shown and the base class decides the return value.
			if (!TextUtils.isEmpty(errorMsg)) {
				MToast.showToast(context, errorMsg, Toast.LENGTH_SHORT);
				return true;
			} else {
				MToast.showToast(context, "绑定失败", Toast.LENGTH_SHORT);
				return super.onError(code);
			}
		}
	}

	class ResetPasswordCallback extends ToastErrorCallback {
		public ResetPasswordCallback(Context context) {
			// Captures progressDialog at construction time, so requestResetPassword must create
			// the dialog before building this callback.
			super(context, progressDialog);
		}

		@Override
		public boolean OnSucess() {
			super.OnSucess();
			progressDialog.dismiss();
			MToast.showToast(ResetPasswordActivity.this,
					"重置密码成功，请使用新密码登录", 0);
			returnToLogin();
			return true;
		}

		@Override
		public boolean onError(int code) {
			progressDialog.dismiss();
			// The base class gets the first chance to handle the code. Only if it declines does
			// code 1 or 2 get a specific message; any other code gets the generic retry message.
			if (super.onError(code)) {
				return true;
			}
			if (code == 1) {
				MToast.showToast(ResetPasswordActivity.this,
						"账号不存在", 0);
			} else if (code == 2) {
				MToast.showToast(ResetPasswordActivity.this,
						"账号异常", 0);
			} else {
				MToast.showToast(ResetPasswordActivity.this,
						"重置密码失败，请稍后重试", 0);
			}
			return true;
		}
	}

	final void readPasswordInputs() {
		bindAccount = passwordEdit.getText().toString();
		repassword = repasswordEdit.getText().toString();
	}

	final boolean validatePasswords() {
		boolean valid = false;
		
		// Both fields are checked, but the first field's result is reported before the second's.
		// For example, an empty first field with a valid second one yields "请输入密码". The equality
		// check runs only when both pass.
		ValidationResult r = ValidationUtils.checkPassword(bindAccount);
		ValidationResult rr = ValidationUtils.checkPassword(repassword);
		
		Log.e("tag", "str_pwd=>***");
		
		String errorMsg = null;
		if (r == ValidationResult.NULL)
			errorMsg = "请输入密码";
		else if (r == ValidationResult.SHORT || r == ValidationResult.LONG)
			errorMsg = "输入的密码格式有误，请重新输入";
		else if (r == ValidationResult.ERROR)
			errorMsg = "输入的密码格式有误，请重新输入";
		else if (rr == ValidationResult.NULL)
			errorMsg = "请输入密码";
		else if (rr == ValidationResult.SHORT || rr == ValidationResult.LONG)
			errorMsg = "输入的密码格式有误，请重新输入";
		else if (rr == ValidationResult.ERROR)
			errorMsg = "输入的密码格式有误，请重新输入";
		else if (!bindAccount.equals(repassword))
			errorMsg = "两次输入密码不一致，请重新输入";
		
		if (errorMsg != null) {
			MToast.showToast(ResetPasswordActivity.this, errorMsg,
					0);
		} else {
			valid = true;
		}
		// True only when no message was chosen; on failure the toast has already been shown.
		return valid;
	}

	final void onSubmit() {
		//修改密码
		if (type == 1) {
			requestResetPassword();
		}
		//绑定账号
		else if(type == 8 || type == 2){
			requestBindAccount();
		}
		//注册
		else {
			Intent intent = new Intent();
			intent.putExtra("type", 0);
			intent.putExtra("phone", phone);
			intent.putExtra("code", code);
			// The password travels as an intent extra to UserCenterActivity, which completes
			// registration with phone and code.
			intent.putExtra("password", bindAccount);
			intent.putExtra("from", from);
			intent.setClass(this, UserCenterActivity.class);
			startActivity(intent);
			// 动画效果
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
	}

	private void requestBindAccount() {
		progressDialog = LightProgressDialog.createDialog(this);
		progressDialog.show();
		AccountLoginByTypeRequest request = new AccountLoginByTypeRequest();
		// The callback gets a null dialog; it dismisses progressDialog itself instead.
		request.loginByType(this, AccountManager.getInstance(this).getAccid(), phone, 1, bindAccount, code, new BindAccountCallback(this,null));
	}

	private void requestResetPassword() {
		progressDialog = LightProgressDialog.createDialog(this);
		progressDialog.show();
		ResetPasswordRequest request = new ResetPasswordRequest();
		request.resetPassword(this, phone, bindAccount, code, new ResetPasswordCallback(this));
	}

	private void returnToLogin() {
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		intent.putExtra("from", from);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
