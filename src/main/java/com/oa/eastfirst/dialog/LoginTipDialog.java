/*
 * Shows a full-width login prompt that slides in from the bottom, with a title, a message and
 * login and cancel buttons. The constructor inflates the layout, finds the views and applies the
 * day or night colors. It then sizes the window and attaches LoginClickListener and
 * CancelClickListener. Both handlers dismiss the dialog first and then report to the
 * LoginTipListener stored here, if there is one.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

public class LoginTipDialog extends Dialog {

	private TextView titleText;
	private TextView messageText;
	private Button loginButton;
	private Button cancelButton;
	private View contentView;
	private Context context;
	/**
	 * Package-private so the two click listener classes can read it at click time. When it is
	 * null, the buttons only dismiss the dialog.
	 */
	LoginTipListener listener;

	public interface LoginTipListener {
		public void OnCancel();

		public void OnLogin();
	}

	public LoginTipDialog(Context context) {
		super(context, R.style.ShareLoginTip);
		this.context = context;
		// Must run before setContentView, because Android refuses window features once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_share_login_tip, null);

		setContentView(contentView);

		// These lookups work only after setContentView has attached the inflated layout.
		titleText = (TextView) findViewById(R.id.tv_title);
		messageText = (TextView) findViewById(R.id.tv_context);
		loginButton = (Button) findViewById(R.id.tv_login);
		cancelButton = (Button) findViewById(R.id.tv_cancel);
		// Needs the views found above. It reads night mode once, so a later mode change does not
		// restyle an open dialog.
		applyTheme();
		Window window = getWindow();
		window.setWindowAnimations(R.style.AnimBottom);
		// Clearing the decor padding together with MATCH_PARENT width lets the content span the
		// whole screen width.
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lAttr = window.getAttributes();
		lAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
		lAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lAttr);
		bindClicks();
	}

	private void applyTheme() {
		if (BaseApplication.nightModeEnabled) {
			contentView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sharp_fontsizediglog_night));
			titleText.setTextColor(AppUtil
					.getColor(R.color.blue_night_dark));
			loginButton.setBackgroundResource(R.drawable.bg_dialog_login_sharp_night);
		} else {
			contentView.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.sharp_fontsizediglog_day));
			titleText.setTextColor(AppUtil.getColor(R.color.main_red_day));
			loginButton.setBackgroundResource(R.drawable.bg_dialog_login_sharp);
		}
	}

	public void setMessage(String text) {
		messageText.setText(text);
	}

	public void setLoginText(String text) {
		loginButton.setText(text);
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}

	/**
	 * Can be set any time before a button is tapped, because the click handlers read the field
	 * when the click happens.
	 */
	public void setListener(LoginTipListener listener) {
		this.listener = listener;
	}

	private void bindClicks() {
		this.loginButton.setOnClickListener(new LoginClickListener(this));
		this.cancelButton.setOnClickListener(new CancelClickListener(this));
	}
}
