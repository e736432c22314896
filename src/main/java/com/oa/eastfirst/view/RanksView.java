/*
 * A two-tab ranking screen where a radio-button header switches one FrameLayout between a
 * hot-ranks page (FoundView) and a user-ranks page (UserRankView). Each page is created on first
 * use and kept for reuse. The constructors only inflate the layout, so callers must call init()
 * before using the view; init() finds the child views and attaches the tab listeners. Day/night
 * styling is applied to the header and passed on to whichever pages exist.
 */
package com.oa.eastfirst.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

/**
 * 榜单页
 */
public class RanksView extends LinearLayout {
	private LinearLayout ll_content_top;
	private RadioGroup rg_content_top;
	private RadioButton rb_top_hotrank;
	private RadioButton rb_top_userrank;
	private FrameLayout fl_content;
	private Context context;
	private FoundView mHotRanksPage;

	private UserRankView mUserRankView;

	/**
	 * Starts true because initView shows the hot-ranks tab first; the click handlers flip it
	 * before switching, so tapping the tab that is already shown does nothing.
	 */
	boolean ishotranksselected = true;

	@SuppressLint("NewApi")
	public RanksView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view places the layout's children directly under it, which is what
		// lets initView's findViewById calls find them.
		inflater.inflate(R.layout.layout_ranks, this, true);
	}

	public RanksView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_ranks, this, true);
	}

	public RanksView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_ranks, this, true);
	}

	/**
	 * initView must run before setAction, because setAction attaches listeners to buttons that
	 * initView looks up; in the other order those fields are still null.
	 */
	public void init() {
		initData();
		initView();
		setAction();
	}

	public void initView() {
		ll_content_top = (LinearLayout) findViewById(R.id.ll_content_top);
		rg_content_top = (RadioGroup) findViewById(R.id.rg_content_top);
		rb_top_hotrank = (RadioButton) findViewById(R.id.rb_top_hotrank);
		rb_top_userrank = (RadioButton) findViewById(R.id.rb_top_userrank);
		fl_content = (FrameLayout) findViewById(R.id.fl_content);
		rb_top_hotrank.setChecked(true);
		selectHotRanks();
		// selectHotRanks has just created mHotRanksPage, so this call styles the header and that
		// page together.
		updateNightView();
	}

	public void updateNightView() {
		// Reads the global flag each time, so call this again after night mode changes to restyle
		// the header and both pages.
		if (BaseApplication.nightModeEnabled) {
			ll_content_top.setBackgroundResource(R.color.main_red_night);
			rg_content_top.setBackgroundResource(R.drawable.bg_ranks_btn_sharp_night);
			rb_top_hotrank.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.ranks_top_button_bg_selector_night));
			rb_top_userrank.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.ranks_top_button_bg_selector_night));
			rb_top_hotrank.setTextColor(AppUtil.getColorStateList(R.drawable.ranks_top_button_text_selector_night));
			rb_top_userrank.setTextColor(AppUtil.getColorStateList(R.drawable.ranks_top_button_text_selector_night));
		} else {
			ll_content_top.setBackgroundResource(R.color.main_red_day);
			rg_content_top.setBackgroundResource(R.drawable.bg_ranks_btn_sharp);
			rb_top_hotrank.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.ranks_top_button_bg_selector));
			rb_top_userrank.setBackgroundDrawable(AppUtil.getDrawable(R.drawable.ranks_top_button_bg_selector));
			rb_top_hotrank.setTextColor(AppUtil.getColorStateList(R.drawable.ranks_top_button_text_selector));
			rb_top_userrank.setTextColor(AppUtil.getColorStateList(R.drawable.ranks_top_button_text_selector));
		}
		// A page stays null until its tab is first opened, so unopened pages are skipped.
		if (mHotRanksPage != null) {
			mHotRanksPage.updateNightView();
		}
		if (mUserRankView != null) {
			mUserRankView.updateNightView();
		}
	}

	public void initData() {
	}

	private void setAction() {
		rb_top_hotrank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!ishotranksselected) {
					ishotranksselected = true;
					// Logged only on a real switch, since the guard above ignores taps on the
					// current tab.
					ButtonClickLogger.logButtonClick("15", null);
					selectHotRanks();

				}

			}
		});
		rb_top_userrank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ishotranksselected) {
					ishotranksselected = false;
					ButtonClickLogger.logButtonClick("40", null);
					selectUserRanks();
				}

			}
		});
	}

	protected void selectHotRanks() {
		hideDialog();
		fl_content.removeAllViews();
		if (mHotRanksPage == null) {
			mHotRanksPage = new FoundView(context);
		}
		fl_content.addView(mHotRanksPage);
		// Unlike the user page, the cached hot page runs init() and initNews() again on every
		// switch to it, after it is re-added to the container.
		mHotRanksPage.init();
		mHotRanksPage.initNews();
		mHotRanksPage.updateNightView();
	}

	protected void selectUserRanks() {
		hideDialog();
		fl_content.removeAllViews();
		if (mUserRankView == null) {
			mUserRankView = new UserRankView(context);
			// The user page runs init() only once, at creation, but initNews() on every switch,
			// before it is added to the container.
			mUserRankView.init();
		}
		mUserRankView.initNews();
		fl_content.addView(mUserRankView);
		mUserRankView.updateNightView();
	}

	public void hideDialog() {
		// The else-if dismisses at most one dialog per call; when the hot page's dialog is
		// showing, the user page is not checked.
		if (mHotRanksPage != null && mHotRanksPage.isShowing) {
			mHotRanksPage.dismissDialog();
		} else if (mUserRankView != null && mUserRankView.isShowing) {
			mUserRankView.dismissDialog();
		}
	}

}
