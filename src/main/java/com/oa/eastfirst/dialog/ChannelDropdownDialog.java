/*
 * Popup that shows a grid of channel titles over a dimmed mask, filling the screen below a 113dp
 * top band. The constructor inflates the grid, stacks mask and content in an AbsoluteLayout and
 * sizes the window from the display. Callers measure the content with measureContent, then call
 * showDelayed, which shows at once or through PopupHandler; showing places the content, applies
 * day or night backgrounds and plays slide-in and fade-in animations. A press below the band but
 * outside the content runs dismissPopup, which notifies the listener and, when animated, slides
 * the content out before DropdownDismissRunnable closes the window.
 */
package com.oa.eastfirst.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.GridView;
import android.widget.PopupWindow;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.adapter.TitleAdapter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

/**
 * <h1>全部菜单</h1>
 */
public class ChannelDropdownDialog extends PopupWindow {
	private static final int MODE_SHOW_ANCHOR = 1;
	private static final int MODE_DISMISS_ANIMATED = 2;
	private static final int MODE_SHOW_CENTERED = 3;

	protected Context context;
	private String tag;
	private View rootView;
	protected View anchor;
	protected AbsoluteLayout container;
	protected View contentView;
	/**
	 * anchorRect holds the content bounds in container coordinates, reset on each layout;
	 * touchRect is the area where a press may dismiss. PopupTouchListener reads both.
	 */
	protected Rect anchorRect;
	protected Rect touchRect;
	/**
	 * Hold a View.MeasureSpec mode such as EXACTLY, used both to choose MATCH_PARENT or
	 * WRAP_CONTENT and as the mode in measureContent.
	 */
	protected int widthSpec;
	protected int heightSpec;

	private TitleAdapter hotkeyAdapter;
	private GridView hotkeyGrid;
	protected PopupHandler handler;
    List<TitleInfo> titles;
	View.OnClickListener itemClickListener;
	View maskView;
	private View shadowView;

	OnDismissListener dismissListener;
	Animation alphaInAnim;
	Animation showAnim;
	Animation hideAnim;

	public interface OnDismissListener {

		/** 弹出列表隐藏 */
		void onDialogDismiss();
	}

	public void setDismissListener(OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	// dialog响应触屏事件
	private View.OnTouchListener touchListener = new PopupTouchListener(this);

	public ChannelDropdownDialog(Context context, View anchor, int widthSpec,
								 int heightSpec, List<TitleInfo> titles, View.OnClickListener itemClickListener) {
		super(context);
		// titles and itemClickListener are assigned before createContentView runs below, because
		// that method builds the adapter from them.
		this.titles = titles;
		this.itemClickListener = itemClickListener;
		tag = getClass().getName();
		this.context = context;
		this.anchor = anchor;
		this.widthSpec = widthSpec;
		this.heightSpec = heightSpec;
		handler = new PopupHandler();
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(false);
		setTouchInterceptor(touchListener);
		setFocusable(false);
		anchorRect = new Rect();
		touchRect = new Rect();
		container = new AbsoluteLayout(this.context);
		contentView = createContentView();
		maskView = new View(this.context);
		maskView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
				container.getMeasuredWidth(), container.getMeasuredHeight(), 0,
				0);
		// The mask is added before the content so the content draws on top of it; layoutAtOffset
		// and layoutCentered rebuild these children when showing.
		container.addView(maskView, lp);
		lp = new AbsoluteLayout.LayoutParams(toLayoutSize(this.widthSpec),
				toLayoutSize(this.heightSpec), 0, 0);
		container.addView(contentView, lp);
		setContentView(container);
		initSize();
		setMaskColor(this.context.getResources().getColor(R.color.tran_dark));
	}

	private void initSize() {
		// The window spans the full display width and the height below the 113dp band, and
		// touchRect covers that same lower area. E.g. on a 1080x1920 display where dpToPx(113)
		// gives 339, the height is 1581 and touchRect is (0, 339, 1080, 1920).
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = windowManager.getDefaultDisplay();
		int width = d.getWidth();
		int height = d.getHeight();
		setWidth(width);//设置宽度
		setHeight(height - AppUtil.dpToPx(113));//设置高度
		touchRect.set(0, AppUtil.dpToPx(113), width, height);
	}

	/**
	 * Sizes the popup for a screen of the given size, as initSize does for the display.
	 */
	public void setScreenSize(int width, int height) {
		setWidth(width);
		setHeight(height - AppUtil.dpToPx(113));
		touchRect.set(0, AppUtil.dpToPx(113), width, height);
	}

	private int toLayoutSize(int msSize) {
		return msSize == View.MeasureSpec.EXACTLY ? ViewGroup.LayoutParams.MATCH_PARENT
				: ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Builds the grid from titles and itemClickListener and records rootView, whose background
	 * showAtAnchor sets later.
	 */
	protected View createContentView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.layout_dialog_found, null);
		GridView grid = (GridView) v.findViewById(R.id.grid_hotkeys);
		rootView = (View) v.findViewById(R.id.ll_rootview);
		hotkeyAdapter = new TitleAdapter(context, titles);
		hotkeyAdapter.setOnClickListener(itemClickListener);
		grid.setAdapter(hotkeyAdapter);
		return v;
	}

	/**
	 * Replaces the grid adapter and stores hotkeyGrid; showAtAnchor sets hotkeyGrid's background,
	 * so this must run before the popup is shown.
	 */
	public void setHotkeys(List<TitleInfo> titles,
                           View.OnClickListener itemClickListener) {
		hotkeyGrid = (GridView) contentView.findViewById(R.id.grid_hotkeys);
		TitleAdapter adapter = new TitleAdapter(context, titles);
		adapter.setOnClickListener(itemClickListener);
		hotkeyGrid.setAdapter(adapter);
	}

	/**
	 * Reads the top of a newly created Rect, so the result is 0.
	 */
	public int getTopOffset() {
		Rect appRect = new Rect();
		return appRect.top;
	}

	protected void onPreShow() {
	}

	/**
	 * Calls dismissListener in both branches, so setDismissListener must have been called first.
	 * The mask turns transparent right away; without animation the window closes now, otherwise
	 * the slide-out runs and DismissAnimationListener closes the window when it ends.
	 */
	public void dismissPopup(boolean animated) {
		if (!animated) {
			dismissListener.onDialogDismiss();
			setMaskResource(R.color.transparent);
			dismiss();
		} else {
			dismissListener.onDialogDismiss();
			final Animation animation = getHideAnim();
			contentView.startAnimation(animation);
			setMaskResource(R.color.transparent);
			animation.setAnimationListener(new DismissAnimationListener());
		}
	}

	/**
	 * Loaded once and reused; fillAfter keeps the content at its slid-out position until the
	 * window is gone, so it does not jump back.
	 */
	private Animation getHideAnim() {
		if (hideAnim == null) {
			hideAnim = AnimationUtils.loadAnimation(context,
					R.anim.slide_top_out);
			hideAnim.setFillAfter(true);
		}
		return hideAnim;
	}

	class DismissAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation arg0) {
		}
		@Override
		public void onAnimationRepeat(Animation arg0) {
		}
		/**
		 * The close is posted to the current thread's looper so the window is removed after this
		 * animation callback returns rather than during it.
		 */
		@Override
		public void onAnimationEnd(Animation arg0) {
			// 推迟到下一条消息再关闭
			new Handler().post(new DropdownDismissRunnable(this));
		}

		ChannelDropdownDialog getDialog() {
			return ChannelDropdownDialog.this;
		}
	}

	/**
	 * Report the measured content size, not the window size, and 0 before the content exists; code
	 * that needs the window size calls super.getWidth and super.getHeight.
	 */
	@Override
	public int getHeight() {
		return contentView == null ? 0 : contentView.getMeasuredHeight();
	}

	@Override
	public int getWidth() {
		return contentView == null ? 0 : contentView.getMeasuredWidth();
	}

	/**
	 * Measures the content with parentWidth and parentHeight under the stored widthSpec and
	 * heightSpec modes. Layout reads the measured size, so this must run before showing or the
	 * content is placed with size 0.
	 */
	public void measureContent(int parentWidth, int parentHeight) {
		if (contentView != null) {
			int wms = View.MeasureSpec.makeMeasureSpec(parentWidth,
					View.MeasureSpec.AT_MOST);
			int hms = View.MeasureSpec.makeMeasureSpec(parentHeight,
					View.MeasureSpec.AT_MOST);

			wms = View.MeasureSpec.makeMeasureSpec(parentWidth, widthSpec);
			hms = View.MeasureSpec.makeMeasureSpec(parentHeight, heightSpec);
			contentView.measure(wms, hms);
		}
	}

	/**
	 * Rebuilds the container with a full-size mask, the content at anchorPos plus xyOffset, and a
	 * hidden translucent shadow view over the same bounds. E.g. anchorPos {0, 40}, offset {0, 0}
	 * and content measured 1080x600 give anchorRect (0, 40, 1080, 640).
	 */
	private void layoutAtOffset(int[] anchorPos, int[] xyOffset) {
		if (anchor != null && contentView != null) {
			container.removeAllViews();
			int x = anchorPos[0] + xyOffset[0];
			int y = anchorPos[1] + xyOffset[1];
			
			maskView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(720, 1000, 0, 0);
			// Re-added first on every layout so it stays behind the content; its color is set back
			// to dark because dismissing left it transparent.
			container.addView(maskView);
			setMaskResource ( R.color.tran_dark ) ;
			lp = new AbsoluteLayout.LayoutParams(contentView.getMeasuredWidth(),
					contentView.getMeasuredHeight(), x, y);
			container.addView(contentView, lp);
			anchorRect.set(x, y,
					x + contentView.getMeasuredWidth(),
					y + contentView.getMeasuredHeight());

			y = anchorPos[1] + xyOffset[1];
			y = anchorPos[1] + xyOffset[1];
			x = anchorPos[0] + xyOffset[0];
			y = anchorPos[1] + xyOffset[1];
			lp = new AbsoluteLayout.LayoutParams(
					contentView.getMeasuredWidth(),
					contentView.getMeasuredHeight(), x, y);
			shadowView = new View(context);
			shadowView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			
			
			shadowView.setBackgroundColor(context.getResources().getColor(
					R.color.translucence));
			container.addView(shadowView, lp);
			shadowView.setVisibility(View.GONE);
		}
	}

	/**
	 * Centers the content in the window size from super, not the overridden getters; only the
	 * content is re-added, so no mask shows. E.g. a 1080x1581 window and 720x400 content give
	 * x=180, y=590.
	 */
	private void layoutCentered() {
		if (anchor != null && contentView != null) {
			container.removeAllViews();
			int width = super.getWidth();
			int height = super.getHeight();
			int x = (width - contentView.getMeasuredWidth()) / 2;
			int y = (height - contentView.getMeasuredHeight()) / 2;
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					contentView.getMeasuredWidth(),
					contentView.getMeasuredHeight(), x, y);
			container.addView(contentView, lp);
			anchorRect.set(x, y,
					x + contentView.getMeasuredWidth(),
					y + contentView.getMeasuredHeight());
		}
	}

	/**
	 * Places the content at anchorPos, then shows the window at the left edge, 113dp from the top,
	 * matching the band left by initSize. Backgrounds follow BaseApplication.nightModeEnabled and
	 * need rootView and hotkeyGrid to be set.
	 */
	private void showAtAnchor(int[] anchorPos) {
		if (anchor != null) {
			onPreShow();
			int[] xyPos = new int[] { 0, 0 };
			int off = getTopOffset();
			int[] pos = new int[] { 0, 0 };
			layoutAtOffset(anchorPos, pos);
			int x = pos[0] - xyPos[0];
			int y = pos[1] - xyPos[1];
			int viewheight = AppUtil.dpToPx(113);
			showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, -x,
					viewheight);
			//设置夜间
			if (BaseApplication.nightModeEnabled) {
				rootView.setBackgroundResource(R.color.bg_news_night);
				hotkeyGrid.setBackgroundResource(R.color.bg_news_night);

			} else { 
				rootView.setBackgroundResource(R.color.bg_news_day);
				hotkeyGrid.setBackgroundResource(R.color.bg_news_day);
			}
			startShowAnimations();
		}
	}

	private void startShowAnimations() {
		Animation moveAnim = getShowAnim();
		Animation alphaAnim = getAlphaInAnim();
		contentView.startAnimation(moveAnim);
		setMaskResource(R.color.tran_dark);
		maskView.startAnimation(alphaAnim);
	}

	private Animation getAlphaInAnim() {
		if (alphaInAnim == null) {
			alphaInAnim = AnimationUtils.loadAnimation(context,
					R.anim.anim_alpha_in);
			alphaInAnim.setFillAfter(true);
		}
		return alphaInAnim;
	}

	private Animation getShowAnim() {
		if (showAnim == null) {
			showAnim = AnimationUtils.loadAnimation(context,
					R.anim.slide_top_in);
			showAnim.setFillAfter(true);
		}
		return showAnim;
	}

	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor);
	}

	/**
	 * The gap between the anchor's screen and window positions shifts the popup back by the
	 * window's own offset; e.g. a window placed at (0, 75) on screen gives showAtLocation(anchor,
	 * ..., 0, -75).
	 */
	private void showCentered() {
		if (anchor != null) {
			onPreShow();
			int[] anchorPos = new int[] { 0, 0 };
			int[] xyPos = new int[] { 0, 0 };
			anchor.getLocationInWindow(anchorPos);
			anchor.getLocationOnScreen(xyPos);
			int off = getTopOffset();
			layoutCentered();
			int x = xyPos[0] - anchorPos[0];
			int y = xyPos[1] - anchorPos[1];
			showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, -x, -y);
		}
	}

	/**
	 * Any pending delayed show is cancelled first so only the latest request runs; a delay of 0 or
	 * less shows at once on the calling thread.
	 */
	public void showDelayed(long delay, int[] anchorPos) {
		if (handler.isPending()) {
			handler.cancel();
		}
		if (delay <= 0) {
			showAtAnchor(anchorPos);
		} else {
			handler.schedule(delay, anchorPos);
		}
	}

	protected void setMaskColor(int nColor) {
		maskView.setBackgroundColor(nColor);
	}

	protected void setMaskResource(int nResource) {
		maskView.setBackgroundResource(nResource);
	}

	/**
	 * Handler that is its own Runnable: schedule stores the mode and an element-by-element copy of
	 * the position, so later changes to the caller's array do not move the pending show, then
	 * posts itself; run dispatches on mode and clears pending.
	 */
	private class PopupHandler extends Handler implements Runnable {
		private int mode;
		private int[] position = new int[2];
		private boolean pending = false;

		public PopupHandler() {

		}

		public void schedule(long delay, int[] anchorPos) {
			mode = MODE_SHOW_ANCHOR;
			position[0] = anchorPos[0];
			position[1] = anchorPos[1];
			postDelayed(this, delay);
			pending = true;
		}

		public boolean isPending() {
			return pending;
		}

		public boolean cancel() {
			if (pending) {
				pending = false;
				removeCallbacks(this);
				return true;
			}
			return false;
		}

		@Override
		public void run() {
			switch (mode) {
			case MODE_SHOW_ANCHOR:
				showAtAnchor(position);
				break;
			case MODE_DISMISS_ANIMATED:
				dismissPopup(true);
				break;
			case MODE_SHOW_CENTERED:
				showCentered();
				break;
			}
			pending = false;
		}
	}

}
