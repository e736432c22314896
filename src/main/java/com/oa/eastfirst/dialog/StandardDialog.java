/*
 * Builds a full-width dialog that slides in from the bottom, with a title and two tappable texts.
 * The constructor sets the layout, sizes the window and attaches the confirm and cancel click
 * listeners. Callers fill in the texts through the getters and receive results through a
 * ButtonListener.
 */
package com.oa.eastfirst.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

/**
 * 通用的dialog窗口，带标题、确认和取消按键
 * 
 */
public class StandardDialog extends Dialog {
	private TextView titleText;
	private TextView loginText;
	private TextView cancelText;
	/**
	 * Package-private so the two click listener classes read it when a click happens. When it is
	 * null, a tap only dismisses the dialog.
	 */
	ButtonListener listener;

	public interface ButtonListener {
		public void onCancel();

		public void onConfirm();

	}

	public StandardDialog(Context context) {
		super(context, R.style.ShareLoginTip);
		// Must come before setContentView, because window features cannot be requested once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_standard);

		titleText = (TextView) findViewById(R.id.tv_title);
		loginText = (TextView) findViewById(R.id.tv_login);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		
		// Clearing the decor padding together with MATCH_PARENT width stretches the dialog across
		// the screen.
		Window window = getWindow();
		window.setWindowAnimations(R.style.AnimBottom);
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lAttr = window.getAttributes();
		lAttr.width = WindowManager.LayoutParams.MATCH_PARENT;
		lAttr.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lAttr);
		bindClicks();
	}

	public void setListener(ButtonListener listener) {
		this.listener = listener;
	}


	private void bindClicks() {
		this.loginText.setOnClickListener(new StandardOkClickListener(this));
		this.cancelText.setOnClickListener(new StandardCancelClickListener(this));
	}

	/**
	 * There are no text setters, so callers change the title and button labels through these
	 * views.
	 */
	public TextView getTitleText() {
		return titleText;
	}

	public TextView getLoginText() {
		return loginText;
	}

	public TextView getCancelText() {
		return cancelText;
	}
}
