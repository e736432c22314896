/*
 * Drives the daily sign-in widget: it finds the button, gift icon and layout inside the given item
 * view, paints them for day or night mode, and shows the sign state held in AccountManager's
 * account info. A tap goes through SignClickListener, which starts SignRequestThread; that thread
 * updates and saves the account and reports back to SignHandler with the signedMsg or failMsg
 * code, and the handler refreshes the view on its own thread. isSigning guards against overlapping
 * requests and is written from both the UI side and the request thread.
 */
package com.oa.eastfirst.net;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.AccountManager;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.AccountInfo;
import com.oa.eastfirst.domain.SignInfo;

public class SignInView {
	private ViewGroup parentView;
	private LinearLayout dayContainer;
	private RelativeLayout signPanel;
	private Button button1;
	private Button button2;
	private TextView titleText;
	private TextView tipText;
	private LinearLayout dayRow;
	private ImageView giftImage;
	private LinearLayout bgLayout;
	RelativeLayout signLayout;
	private View signView;
	TextView signButton;
	private ImageView giftIcon;
	/**
	 * Blocks further taps while true; set on a tap, cleared on failure and when refreshSignState
	 * finds today not yet signed, so after a success it stays true.
	 */
	protected boolean isSigning = false;
	Context context;
	/**
	 * Built together with the view, so the handler uses the looper of the thread that constructs
	 * this object; SignRequestThread sends its results here.
	 */
	Handler handler = new SignHandler(this);
	private Animation scaleAnim;
	private boolean signedFlag;
	/**
	 * SignHandler compares only against signedMsg; failMsg leads only to the canSign reset that
	 * runs for every message.
	 */
	protected int signedMsg = 112;
	protected int failMsg = 122;
	private int lineHeight;
	boolean canSign = true;
	private View rootView;

	public SignInView(Context context, View parentView, View item) {
		super();
		this.context = context;
		this.rootView = item;

		this.parentView = (ViewGroup) parentView;
		// Views are looked up only for a non-null item; refreshUi needs them, because it uses
		// signView and signButton without null checks.
		if (item != null) {
			initViews();
		}
	}

	public void setSignLayoutVisible(boolean flag) {
		if (signLayout != null) {
			// Showing the layout also re-reads the sign state so the button matches the latest
			// account info.
			if (flag) {
				signLayout.setVisibility(View.VISIBLE);
				refreshSignState();
			} else {
				signLayout.setVisibility(View.GONE);
			}
		}
	}

	public void applyTheme() {
		if (signPanel != null) {
			if (BaseApplication.nightModeEnabled) {
				signPanel.setBackgroundResource(R.drawable.bg_sign_sharp_night);
				button1.setBackgroundResource(R.drawable.bg_btn_sign_sharp_night);
				button2.setBackgroundResource(R.drawable.bg_btn_sign_sharp_night);
				titleText.setTextColor(0xff666666);
				button1.setTextColor(0xff555555);
				button2.setTextColor(0xff555555);
				tipText.setTextColor(0xff3d3d3d);
				bgLayout.setBackgroundColor(0xff000000);
				giftImage.setImageResource(R.drawable.bg_gift_night);
			} else {
				signPanel.setBackgroundResource(R.drawable.bg_sign_sharp);
				button1.setBackgroundResource(R.drawable.bg_btn_sign_sharp);
				button2.setBackgroundResource(R.drawable.bg_btn_sign_sharp);
				titleText.setTextColor(0xffbbbbbb);
				tipText.setTextColor(0xffad3131);
				button1.setTextColor(0xffeb4037);
				button2.setTextColor(0xffeb4037);
				bgLayout.setBackgroundColor(0xfff44b50);
				giftImage.setImageResource(R.drawable.bg_gift);
			}
		}
	}

	private void updateDayViews() {
		if (dayRow == null)
			return;
		// Needs an account with sign info; a null at either step throws.
		SignInfo info = AccountManager.getInstance(context).getAccountInfo().getSignInfo();
		int day = info.getLast_sign_day();
		// All cells but the last have a marker and a connecting line, and the last uses its own
		// shape. Cells with an index below last_sign_day are drawn as signed; a value of 3 fills
		// cells 0, 1 and 2.
		for (int i = 0; i < dayRow.getChildCount(); i++) {
			View child = dayRow.getChildAt(i);
			if (i < dayRow.getChildCount() - 1) {
				View sharp = child.findViewById(R.id.view_sharp);
				View line = child.findViewById(R.id.view_line);
				if (!BaseApplication.nightModeEnabled) {
					if (i < day) {
						sharp.setBackgroundResource(R.drawable.bg_sign_item_sharp_selected);
					} else {
						sharp.setBackgroundResource(R.drawable.bg_sign_item_sharp);
					}
					line.setBackgroundColor(0xffad3131);
				} else {
					if (i < day) {
						sharp.setBackgroundResource(R.drawable.bg_sign_item_sharp_selected_night);
					} else {
						sharp.setBackgroundResource(R.drawable.bg_sign_item_sharp_night);
					}
					line.setBackgroundColor(0xff2c2c2c);
				}
			} else {
				View sharp = child.findViewById(R.id.view_sharp);
				if (!BaseApplication.nightModeEnabled) {
					if (i < day) {
						sharp.setBackgroundResource(R.drawable.bg_item_shape_select);
					} else {
						sharp.setBackgroundResource(R.drawable.bg_item_shape);
					}
				} else {
					if (i < day) {
						sharp.setBackgroundResource(R.drawable.bg_item_shape_select_night);
					} else {
						sharp.setBackgroundResource(R.drawable.bg_item_shape_night);
					}
				}
			}
		}

		for (int j = 0; j < dayContainer.getChildCount(); j++) {
			TextView dayTv = (TextView) dayContainer.getChildAt(j).findViewById(R.id.tv_sign_item);
			if (!BaseApplication.nightModeEnabled) {
				dayTv.setTextColor(0xffa02e2e);
			} else {
				dayTv.setTextColor(0xff3d3d3d);
			}
		}
	}

	final void startSignRequest() {
		// A new thread is started for each accepted tap; its result returns through handler.
		Thread thread = new SignRequestThread(this);
		thread.start();
	}

	protected void refreshSignState() {
		SignInfo sign;
		AccountInfo accounInfo = AccountManager.getInstance(context).getAccountInfo();
		if (accounInfo != null) {
			sign = AccountManager.getInstance(context).getAccountInfo().getSignInfo();
		} else {
			sign = null;
		}
		// With no account or no sign info, the button shows the plain sign label at 16sp.
		if (sign == null) {
			giftIcon.setVisibility(View.GONE);
			signButton.setTextSize(16);
			signButton.setText(R.string.newspager_text_sign);
		} else if (!sign.isToday_signed()) {
			signButton.setClickable(true);
			isSigning = false;
			// When only the round's final day remains (round_num - 1 equals last_sign_day, for
			// example 6 of 7 signed), the gift icon is shown and the text is set to a single
			// space.
			if (sign.getRound_num() - 1 == sign.getLast_sign_day()) {
				giftIcon.setVisibility(View.VISIBLE);
				signButton.setText(" ");
			} else {
				giftIcon.setVisibility(View.GONE);
				signButton.setText(R.string.newspager_text_sign);
			}
		} else {
			giftIcon.setVisibility(View.GONE);
			signButton.setClickable(false);
			// Once today is signed, the button shows the bonus, or getToday_get_bonus when the
			// bonus is 0; text longer than two characters gets a smaller font, so "+100" is drawn
			// at 10sp and "+20" at 13sp.
			String tomorrow = sign.getToday_get_bonus();
			long bonus = sign.getBonus();
			if (bonus == 0) {
				if (tomorrow.length() > 2) {
					signButton.setTextSize(10);
				} else {
					signButton.setTextSize(13);
				}
				signButton.setText("+" + tomorrow);
			} else {
				String b = String.valueOf(bonus);
				if (b.length() > 2) {
					signButton.setTextSize(10);
				} else {
					signButton.setTextSize(13);
				}
				signButton.setText("+" + b);
			}

		}
	}

	private void initViews() {
		signLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sign);
		signView = rootView.findViewById(R.id.line);
		signButton = (TextView) rootView.findViewById(R.id.tv_sign);
		giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift);
		// The state is refreshed right after the lookups it depends on, then the theme is applied,
		// and the click listener is attached last.
		refreshSignState();
		refreshUi();
		lineHeight =  context.getResources().getDimensionPixelSize(R.dimen.sign_line_height);
		signButton.setOnClickListener(new SignClickListener(this));
	}

	protected void resetCanSign() {
		canSign = true;
	}

	protected void playBackAnimation() {
		// A fresh animation is loaded on each tap; its events go to a SignAnimationListener.
		scaleAnim = AnimationUtils.loadAnimation(context, R.anim.back_scale);
		scaleAnim.setAnimationListener(new SignAnimationListener(this));
		signButton.startAnimation(scaleAnim);
	}

	public void refreshUi() {
		if (BaseApplication.nightModeEnabled) {
			signView.setBackgroundColor(0xff000000);
			// Night mode dims the button to 80 percent alpha through nineoldandroids, and day mode
			// restores full opacity.
			com.nineoldandroids.view.ViewHelper.setAlpha(signButton, 0.80f);
		} else {
			signView.setBackgroundColor(0xfff44b50);
			com.nineoldandroids.view.ViewHelper.setAlpha(signButton, 1f);
		}
		applyTheme();
		updateDayViews();
	}

	public boolean isSigned() {
		return signedFlag;
	}

}
