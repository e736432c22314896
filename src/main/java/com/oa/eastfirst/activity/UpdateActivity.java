/*
 * Password-change screen for the logged-in account. Tapping the update button creates the progress
 * dialog once, reads the session key from InstanceHolder and calls submitUpdate. submitUpdate
 * validates the three fields, fills paramList with the account name, the MD5 hex of the old and
 * new passwords, the key and device parameters, then hands UpdatePasswordTask to the
 * ExecutorHolder executor. notifyResult posts UpdateProgressRunnable with the outcome through
 * AppUtil.runOnMainThread, and parseUpdateInfo reads stat and msg from a JSON reply.
 */
package com.oa.eastfirst.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.umeng.analytics.MobclickAgent;
import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.account.login.RequestParams;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.base.BaseActivity;
import com.oa.eastfirst.domain.UpdateInfo;
import com.oa.eastfirst.net.ExecutorHolder;
import com.oa.eastfirst.ui.widget.LightProgressDialog;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastNewsPrefs;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.helper.InstanceHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 密码修改页面
 */
@SuppressLint( { "ShowToast", "ResourceAsColor", "NewApi" })
public class UpdateActivity extends BaseActivity implements View.OnClickListener,
		Serializable {
	private long startTime = 0;
	// Rebuilt on every submit; submitForm clears it first so pairs from an earlier attempt don't
	// pile up.
	List<NameValuePair> paramList = new ArrayList<NameValuePair>();

	private TextView textTitle;
	private ImageView imgTitleBack;
	private EditText editOldPassword;
	private EditText editNewPassword;
	private EditText editNewPasswordTwice;
	private Button btnUpdate;
	String sessionKey;
	private ImageView imgBack;

	UpdateInfo update;
	// Plain new password from the last submitForm call, stored even when validation then fails.
	String mNewPwd;
	LightProgressDialog mPd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (BaseApplication.nightModeEnabled) {
			// The theme is chosen before setContentView so the inflated views take the night or
			// day style.
			setTheme(R.style.night_resetpwd);
		} else {
			setTheme(R.style.day_resetpwd);
		}
		setContentView(R.layout.mine_update);
		AppUtil.setStatusBarRed(this);
		initViews();
		initTitleBar();
	}

	@Override
	protected void onDestroy() {
		// Resets the is_first_open_notify preference to 0 whenever this screen is destroyed.
		EastNewsPrefs.saveInt(AppUtil.getAppContext(),
				"is_first_open_notify", 0);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		// Records this screen as BaseApplication.currentActivity each time it comes to the front.
		BaseApplication.currentActivity = this;
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		super.onBackPressed();
	}

	private void initTitleBar() {
		textTitle = (TextView) findViewById(R.id.text_titlebar_title);
		imgTitleBack = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		textTitle.setText(getResources().getString(R.string.title_resetpwd));
		// Runs after initViews, so this listener replaces the one initViews set on the same
		// imgbtn_titlebar_left view.
		imgTitleBack.setOnClickListener(new UpdateBackClickListener(this));
	}

	private void initViews() {
		editOldPassword = (EditText) findViewById(R.id.et_oldpwd);
		editNewPasswordTwice = (EditText) findViewById(R.id.et_newpwd_again);
		editNewPassword = (EditText) findViewById(R.id.et_newpwd);
		btnUpdate = (Button) findViewById(R.id.tv_update);
		imgBack = (ImageView) findViewById(R.id.imgbtn_titlebar_left);
		imgBack.setVisibility(View.VISIBLE);

		btnUpdate.setOnClickListener(this);
		imgBack.setOnClickListener(this);

	}

	/**
	 * 更新请求
	 */
	final void submitUpdate() {
		// validate
		if (!submitForm()) {
			// Stops here when a rule fails; checkPasswords has already shown the reason as a
			// toast.
			return;
		}
		ExecutorHolder.getInstance().execute(new UpdatePasswordTask(this));
	}

	/**
	 * 通知结果
	 * 
	 * @param success
	 */
	protected void notifyResult(boolean success) {
		AppUtil.runOnMainThread(new UpdateProgressRunnable(this, success));
	}

	private boolean submitForm() {
		paramList.clear();
		String user = AccountManager.getInstance(getApplicationContext())
				.getCurrentLoginInfo(getApplicationContext()).getAccount();

		String oldpwd = editOldPassword.getText().toString();
		this.mNewPwd = editNewPassword.getText().toString();
		String editNewPasswordAgain = editNewPasswordTwice.getText()
				.toString();
		if (checkPasswords(oldpwd, mNewPwd, editNewPasswordAgain)) {
			BasicNameValuePair userPair = new BasicNameValuePair("accountname",
					user);
			BasicNameValuePair oldpwdPair = new BasicNameValuePair("oldpwd",
					DeviceUtil.md5Hex(oldpwd));
			BasicNameValuePair newpwdPair = new BasicNameValuePair("newpwd",
					DeviceUtil.md5Hex(mNewPwd));
			BasicNameValuePair keyPair=new BasicNameValuePair("key",sessionKey);
			paramList.add(userPair);
			paramList.add(oldpwdPair);
			paramList.add(newpwdPair);
			paramList.add(keyPair);
			RequestParams.addDeviceParams(paramList);
			return true;
		} else {
			return false;
		}
	}

	private boolean checkPasswords(String pwd1, String pwd2, String pwd3) {
		// Rules are tried in order and the first failure wins. First, any empty field fails; next,
		// a new password that differs from its confirmation; last, an old or new password that
		// fails isValidPassword. The confirmation is not checked again, since by then it equals
		// the new password.
		if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)
				|| TextUtils.isEmpty(pwd3)) {
			AppUtil.showToast("请输入密码");
			return false;
		} else if (!pwd2.equals(pwd3)) {
			AppUtil.showToast("两次输入密码不一致，请重新输入");
			return false;
		} else if (!ValidationUtils.isValidPassword(pwd1)
				|| !ValidationUtils.isValidPassword(pwd2)) {
			AppUtil.showToast("输入的密码格式有误，请重新输入");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 解析更新后的状态码
	 * 
	 * @param json
	 * @return UpdateInfo
	 * 
	 */
	public UpdateInfo parseUpdateInfo(String json) {
		// The fresh UpdateInfo is kept in the update field as well as returned.
		update = new UpdateInfo();
		try {
			JSONObject jsonObject = new JSONObject(json);
			update.setStat(jsonObject.getString("stat"));
			update.setMsg(jsonObject.getString("msg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgbtn_titlebar_left:
				onBackPressed();
				break;
			case R.id.tv_update://修改
				// Created once and reused on later taps.
				if(mPd==null){
					mPd=LightProgressDialog.createDialog(this);
				}
				//获取sessionkey
				sessionKey=InstanceHolder.getInstance().getCloudKey();
				// The key is read before submitUpdate because submitForm copies sessionKey into
				// the key pair.
				submitUpdate();
				break;
		}
	}

}
