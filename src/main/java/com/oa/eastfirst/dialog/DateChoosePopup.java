/*
 * A popup window that drops a panel with three date-range radio buttons from under a 113dp header,
 * over a dimmed backdrop covering the rest of the screen. The constructor inflates the panel once
 * and places it with a dim view inside an AbsoluteLayout container. showDelayed shows the panel at
 * once or schedules it on the DelayedAction handler. showAt rebuilds the layout, applies day or
 * night colors from BaseApplication.nightModeEnabled and starts the slide and fade animations. A
 * down touch outside the panel, or a call to dismissPopup, notifies the DismissListener, clears
 * the dim and removes the window, either at once or after a slide-out. Radio clicks reach the
 * supplied OnClickListener with codes 1, 2 and 3.
 */
package com.oa.eastfirst.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.ui.widget.MultiLayoutRadioGroup;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.view.OnClickListener;

@SuppressWarnings("deprecation")
public class DateChoosePopup extends PopupWindow {
	/**
	 * Backdrop behind the panel; its background is set to tran_dark to dim and to transparent to
	 * clear.
	 */
	View dimView;
	/**
	 * The three animations are loaded lazily by the create methods, then reused on every show and
	 * dismiss.
	 */
	Animation slideInAnimation;
	Animation dismissAnimation;
	Animation alphaInAnimation;
	private String tag;
	protected Context context;
	protected View anchorView;
	protected View contentView;
	/**
	 * These hold MeasureSpec modes, not sizes: toLayoutSize compares them with EXACTLY, and
	 * measureContent joins them with a maximum size.
	 */
	protected int widthSpec;
	protected int heightSpec;
	protected AbsoluteLayout container;
	/**
	 * Panel rectangle in container coordinates, set by layoutAt or layoutCentered; a touch inside
	 * it never dismisses.
	 */
	protected Rect contentBounds;
	/**
	 * Area below the header, set by initSize; only a touch inside it can dismiss.
	 */
	protected Rect touchBounds;
	protected DelayedAction delayHandler;
	private View.OnTouchListener touchListener;
	DismissListener dismissListener;
	MultiLayoutRadioGroup radioGroup;
	RadioButton yesterdayRadio;
	RadioButton weekRadio;
	RadioButton monthRadio;
	View line1,line2,line3;
	private View rootLayout;
	private View overlayView;
	Drawable nightDrawable,dayDrawable;
	/**
	 * Receives the tapped radio button and a code: 1 for yesterday, 2 for week, 3 for month.
	 */
	OnClickListener clickListener;

	/**
	 * paramView is the anchor that every show needs, and paramInt1 and paramInt2 are the width and
	 * height modes.
	 */
	public DateChoosePopup(Context paramContext, View paramView,
			int paramInt1, int paramInt2,OnClickListener clickListener) {
		super(paramContext);
		this.clickListener = clickListener;
		this.touchListener = new OutsideTouchListener(this);
		this.tag = getClass().getName();
		this.context = paramContext;
		this.anchorView = paramView;
		this.widthSpec = paramInt1;
		this.heightSpec = paramInt2;
		this.delayHandler = new DelayedAction();
		dayDrawable = paramContext.getResources().getDrawable(R.drawable.item_rank_date_selector_day);
		dayDrawable.setBounds(0,0,AppUtil.dpToPx(22), AppUtil.dpToPx(22));
		nightDrawable = paramContext.getResources().getDrawable(R.drawable.item_rank_date_selector_night);
		nightDrawable.setBounds(0,0,AppUtil.dpToPx(22), AppUtil.dpToPx(22));
		
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		this.setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(false);
		// Every touch on the window goes first to OutsideTouchListener, which decides whether it
		// dismisses.
		setTouchInterceptor(this.touchListener);
		setFocusable(false);
		this.contentBounds = new Rect();
		this.touchBounds = new Rect();
		this.container = new AbsoluteLayout(this.context);
		// The panel must exist before the container and sizes are built, and showAt later relies
		// on the views cached here.
		this.contentView = createContentView();
		this.dimView = new View(this.context);
		this.dimView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The container has not been measured yet, so these params are 0 by 0; layoutAt adds the
		// dim view again with match-parent params before each show.
		AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(
				this.container.getMeasuredWidth(),
				this.container.getMeasuredHeight(), 0, 0);
		this.container.addView(this.dimView, localLayoutParams);
		AbsoluteLayout.LayoutParams localLayoutParams2 = new AbsoluteLayout.LayoutParams(
				toLayoutSize(this.widthSpec), toLayoutSize(this.heightSpec), 0,
				0);
		this.container.addView(this.contentView, localLayoutParams2);
		setContentView(this.container);
		initSize();
		// This runs last because the dim view must exist before it can be colored.
		setDimColor(paramContext.getResources().getColor(R.color.tran_dark));
	}
	public interface DismissListener
	{
		public abstract void onDialogDismiss();
	}

	public void setDismissListener(DismissListener dismissListener)
	{
		this.dismissListener = dismissListener;
	}

	public int getStatusBarHeight() {
		Rect localRect = new Rect();
		return localRect.top;
	}

	// The popup covers the screen below the 113dp header.
	private void initSize() {
		Display localDisplay = ((WindowManager) this.context
				.getSystemService("window")).getDefaultDisplay();
		int i = localDisplay.getWidth();
		int j = localDisplay.getHeight();
		setWidth(i);
		// Example at density 2 on a 1920-pixel-tall display: the height is 1920 - 226 - 1 = 1693,
		// and touchBounds runs from 227 down to 1920.
		setHeight(j - AppUtil.dpToPx(113) - 1);
		this.touchBounds.set(0, AppUtil.dpToPx(113) + 1, i, j);
	}

	// An EXACTLY spec fills the parent, anything else wraps the content.
	private int toLayoutSize(int widthSpec) {
		int size;
		if (widthSpec == View.MeasureSpec.EXACTLY)
			size = ViewGroup.LayoutParams.MATCH_PARENT;
		else
			size = ViewGroup.LayoutParams.WRAP_CONTENT;
		return size;
	}

	/**
	 * Both paths notify the listener first and clear the dim, so a listener must have been set
	 * before any dismiss. Without animation the window goes at once; with animation it goes only
	 * when DismissAnimationListener sees slide_top_out end.
	 */
	public void dismissPopup(boolean animate) {
		if (!animate) {
			dismissListener.onDialogDismiss();
			setDimResource(R.color.transparent);
			dismiss();
		} else {
				dismissListener.onDialogDismiss();
				Animation animation = createDismissAnimation();
				contentView.startAnimation(animation);
				setDimResource(R.color.transparent);
				animation
						.setAnimationListener(new DismissAnimationListener());
		}
		
	}

	private Animation createDismissAnimation() {
		if (this.dismissAnimation == null) {
			this.dismissAnimation = AnimationUtils.loadAnimation(this.context,
					R.anim.slide_top_out);
			// fillAfter holds the panel in its slid-out place until the window is removed, so it
			// does not jump back for a frame.
			this.dismissAnimation.setFillAfter(true);
		}

		return this.dismissAnimation;
	}

	/**
	 * Example: maxWidth 720 with widthSpec EXACTLY measures the panel to exactly 720; getWidth,
	 * getHeight and the bounds in layoutCentered read this result.
	 */
	public void measureContent(int maxWidth, int maxHeight) {
		if (this.contentView != null) {
			View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST);

			View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);

			int width = View.MeasureSpec.makeMeasureSpec(maxWidth, this.widthSpec);

			int height = View.MeasureSpec.makeMeasureSpec(maxHeight,
					this.heightSpec);

			this.contentView.measure(width, height);
		}
	}

	/**
	 * Overrides PopupWindow's getter to give the panel's measured height, or 0 without a panel;
	 * layoutCentered reaches the window's own height through super.
	 */
	public int getHeight() {
		int height;
		if (this.contentView == null) {
			height = 0;
		} else {
			height = this.contentView.getMeasuredHeight();
		}
		return height;
	}

	public int getWidth() {
		int width;
		if (this.contentView == null) {
			width = 0;
		} else {
			width = this.contentView.getMeasuredWidth();
		}

		return width;
	}

	/**
	 * Rebuilds the container from scratch, and order sets z-order: the dim view at the bottom,
	 * then the panel, then a hidden translucent overlay over the panel's rectangle.
	 */
	private void layoutAt(int[] paramArrayOfInt1, int[] paramArrayOfInt2) {
		if ((this.anchorView != null) && (this.contentView != null)) {
			this.container.removeAllViews();

			// The position plus the extra offset; showAt passes {0, 0} as the offset, so the
			// position alone decides.
			int paramInt1 = paramArrayOfInt1[0] + paramArrayOfInt2[0];
			int paramInt2 = paramArrayOfInt1[1] + paramArrayOfInt2[1];
			this.dimView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			new AbsoluteLayout.LayoutParams(720, 1000, 0, 0);
			this.container.addView(this.dimView);
			setDimResource(R.color.tran_dark);
			AbsoluteLayout.LayoutParams localLayoutParams1 = new AbsoluteLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(88+44), paramInt1, paramInt2);
			this.container.addView(this.contentView, localLayoutParams1);
			// The bounds come from the measured size, not the 132dp layout height, so they reflect
			// the last measure pass.
			this.contentBounds.set(paramInt1, paramInt2, paramInt1
					+ this.contentView.getMeasuredWidth(), paramInt2
					+ this.contentView.getMeasuredHeight());
			int y=paramArrayOfInt1[1] + paramArrayOfInt2[1];
			paramInt1 = paramArrayOfInt1[0] + paramArrayOfInt2[0];
			paramInt2 = paramArrayOfInt1[1] + paramArrayOfInt2[1];
			AbsoluteLayout.LayoutParams localLayoutParams2 = new AbsoluteLayout.LayoutParams(
					this.contentView.getMeasuredWidth(),
					this.contentView.getMeasuredHeight(), paramInt1, paramInt2);
			overlayView = new View(context);
			overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			overlayView.setBackgroundColor(context.getResources().getColor(R.color.translucence));
			container.addView(overlayView,localLayoutParams2);
			overlayView.setVisibility(View.GONE);
			return;
		}

	}

	private void layoutCentered() {
		if ((this.anchorView != null) && (this.contentView != null)) {
			this.container.removeAllViews();
			// Centers the panel in the window size. Example: a 720 by 1693 window with a 600 by
			// 300 panel gives left 60 and top 696.
			int paramInt1 = (super.getWidth() - this.contentView
					.getMeasuredWidth()) / 2;
			int paramInt2 = (super.getHeight() - this.contentView
					.getMeasuredHeight()) / 2;

			AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(
					this.contentView.getMeasuredWidth(),
					this.contentView.getMeasuredHeight(), paramInt1, paramInt2);
			this.container.addView(this.contentView, localLayoutParams);
			this.contentBounds.set(paramInt1, paramInt2, paramInt1
					+ this.contentView.getMeasuredWidth(), paramInt2
					+ this.contentView.getMeasuredHeight());
			return;
		}
	}

	/**
	 * The order matters: the onPrepare hook, then the layout, then the window is shown, then the
	 * theme and the animation. The colors are applied again on every show, so a change of night
	 * mode takes effect on the next open.
	 */
	private void showAt(int[] paramArrayOfInt) {
		if (this.anchorView != null) {
			onPrepare();
			int[] arrayOfInt1 = { 0, 0 };
			int[] arrayOfInt2 = { 0, 0 };
			int i = getStatusBarHeight();
			layoutAt(paramArrayOfInt, arrayOfInt2);
			int j = arrayOfInt2[0] - arrayOfInt1[0];
			int m = arrayOfInt2[1] - arrayOfInt1[1];
			// The x offset is 0 because both arrays stay {0, 0}; y puts the window one pixel below
			// the 113dp header, matching initSize.
			showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, -j, AppUtil.dpToPx(113)+1);
			if(BaseApplication.nightModeEnabled){
				rootLayout.setBackgroundResource(R.color.bg_news_night);
				monthRadio.setTextColor(AppUtil.getColorStateList(R.drawable.radio_rank_text_color_night));
				weekRadio.setTextColor(AppUtil.getColorStateList(R.drawable.radio_rank_text_color_night));
				yesterdayRadio.setTextColor(AppUtil.getColorStateList(R.drawable.radio_rank_text_color_night));
				line1.setBackgroundResource(R.color.mine_line_night);
				line2.setBackgroundResource(R.color.mine_line_night);
				line3.setBackgroundResource(R.color.mine_line_night);
			}else{
				rootLayout.setBackgroundResource(R.color.bg_news_day);
				monthRadio.setTextColor(AppUtil.getColorStateList(R.drawable.radio_rank_text_color_day));
				weekRadio.setTextColor(AppUtil.getColorStateList(R.drawable.radio_rank_text_color_day));
				yesterdayRadio.setTextColor(AppUtil.getColorStateList(R.drawable.radio_rank_text_color_day));
				line1.setBackgroundResource(R.color.split_line);
				line2.setBackgroundResource(R.color.split_line);
				line3.setBackgroundResource(R.color.split_line);
			}
			startEnterAnimation();
		}
	}

	private void startEnterAnimation() {
		Animation slideAnimation = createSlideInAnimation();
		Animation alphaAnimation = createAlphaInAnimation();
		contentView.startAnimation(slideAnimation);
		// A dismiss leaves the dim transparent, so it is set dark again before it fades in.
		setDimResource(R.color.tran_dark);
		dimView.startAnimation(alphaAnimation);
	}

	private Animation createAlphaInAnimation() {
		if (this.alphaInAnimation == null) {
			this.alphaInAnimation = AnimationUtils.loadAnimation(this.context,
					R.anim.anim_alpha_in);
			this.alphaInAnimation.setFillAfter(true);
		}

		return this.alphaInAnimation;
	}

	private Animation createSlideInAnimation() {
		if (this.slideInAnimation == null) {
			this.slideInAnimation = AnimationUtils.loadAnimation(this.context,
					R.anim.slide_top_in);
			this.slideInAnimation.setFillAfter(true);
		}

		return this.slideInAnimation;
	}
	public void showAsDropDown(View anchor){
		super.showAsDropDown(anchor);
	}
	/**
	 * Centers the panel, then offsets the window by the gap between the anchor's screen and window
	 * positions. Example: anchor at screen (0, 300) and window (0, 250) gives an offset of (0,
	 * -50).
	 */
	private void showBelowAnchor() {
		if (this.anchorView != null) {
			onPrepare();
			int[] arrayOfInt1 = new int[2];
			int[] arrayOfInt2 = new int[2];
			this.anchorView.getLocationInWindow(arrayOfInt1);
			this.anchorView.getLocationOnScreen(arrayOfInt2);
			int i = getStatusBarHeight();
			layoutCentered();
			int j = arrayOfInt2[0] - arrayOfInt1[0];
			int k = arrayOfInt2[1] - arrayOfInt1[1];
			showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT, -j, -k);
			
			return;
		}

	}

	/**
	 * Any pending show is cancelled first, so only the latest request runs; a timeout of 0 or less
	 * shows at once.
	 */
	public void showDelayed(long timeout, int[] position) {
		if (this.delayHandler.isPending())
			this.delayHandler.cancelPending();

		if (timeout <= 0L)
			showAt(position);
		else
			this.delayHandler.scheduleShow(timeout, position);
	}

	class DismissAnimationListener implements Animation.AnimationListener {
		final DateChoosePopup popup = DateChoosePopup.this;

		DismissAnimationListener() {
		}

		public void onAnimationEnd(Animation paramAnimation) {
			// Posting delays the dismissal until this animation callback has returned.
			new Handler().post(new DismissRunnable(this));
		}

		public void onAnimationRepeat(Animation paramAnimation) {
		}

		public void onAnimationStart(Animation paramAnimation) {
		}
	}

	protected void setDimColor(int paramInt) {
		this.dimView.setBackgroundColor(paramInt);
	}

	protected void setDimResource(int paramInt) {
		this.dimView.setBackgroundResource(paramInt);
	}

	/**
	 * Empty hook run before layout in showAt and showBelowAnchor, for subclasses to override.
	 */
	protected void onPrepare() {
	}

	protected View createContentView() {
		// Inflated with no parent, so the container's AbsoluteLayout params decide the size and
		// place.
		View view = ((LayoutInflater) this.context
				.getSystemService("layout_inflater")).inflate(
				R.layout.layout_rank_datechose, null);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		line3 = view.findViewById(R.id.line3);
		radioGroup = (MultiLayoutRadioGroup) view.findViewById(R.id.radiogroup);
		yesterdayRadio = (RadioButton) view.findViewById(R.id.radio_yesterday);
		weekRadio = (RadioButton) view.findViewById(R.id.radio_week);
		monthRadio = (RadioButton) view.findViewById(R.id.radio_month);
		yesterdayRadio.setOnClickListener(new YesterdayClickListener(this));
		weekRadio.setOnClickListener(new WeekClickListener(this));
		monthRadio.setOnClickListener(new MonthClickListener(this));
		rootLayout = view.findViewById(R.id.ll_rootview);
		return view;
	}

	/**
	 * A Handler that posts itself as the Runnable; state chooses what run does, and scheduleShow
	 * sets it to 1 (show at the saved position).
	 */
	private class DelayedAction extends Handler implements
			Runnable {
		private int state;
		private int[] savedPosition = new int[2];

		private boolean pending = false;
		public static final int STATE_SHOW_VIEW = 1;
        public static final int STATE_DISMISS_VIEW = 2;
        public static final int STATE_SHOW_VIEW_2 = 3;

		DelayedAction() {
		}

		public void scheduleShow(long delay,
				int[] paramArrayOfInt) {
			this.state = 1;
			// Copies the first two entries, so the caller may reuse its array; the array must hold
			// at least two.
			this.savedPosition[0] = paramArrayOfInt[0];
			this.savedPosition[1] = paramArrayOfInt[1];
			postDelayed(this, delay);
			this.pending = true;
		}

		public boolean isPending() {
			return this.pending;
		}

		/**
		 * Returns whether a show was pending and removes it from the queue; with nothing pending
		 * it returns false and does nothing.
		 */
		public boolean cancelPending() {
			boolean b = this.pending;
			if(b){
				this.pending = false;
				removeCallbacks(this);
				b=true;
			}
			return b;
		}

		public void run() {
            switch ( state ) {
	        case STATE_SHOW_VIEW:
	        	showAt(this.savedPosition);
	            break;
	        case STATE_DISMISS_VIEW:
	        	dismissPopup(true);
	        	break;
	        case STATE_SHOW_VIEW_2:
	        	showBelowAnchor();
	        	break;
            }
            // Cleared after the action, so isPending is false once a scheduled show has run.
            this.pending = false;
		}
	}
}
