/*
 * Provides a full-screen, transparent popup window whose AbsoluteLayout root places three views at
 * absolute coordinates: a content view supplied by the subclass, a small top view holding an arrow
 * image, and a hidden translucent overlay. A caller sizes the content with setSize and then shows
 * the popup either offset from the parent view (delayedShow) or centred in the window
 * (delayedShowCenter). Both paths rebuild the root's children from the measured sizes and record
 * the content bounds in mContentViewRect. The touch interceptor reads that rectangle to dismiss
 * the popup on a press outside the content. A Handler-based timer defers show and dismiss
 * requests, and a new delayed request replaces the one still pending.
 */
package com.oa.eastfirst.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.melnefen.toutiao.R;

import com.nineoldandroids.view.ViewHelper;
import android.util.Log;

/**
 * 基础的PopupWindow类，集成填充内容的功能
 */
public abstract class BasePopupWindow extends PopupWindow {
	/**当前View的父View*/
	protected View mParent;

	/**RootView*/
	protected AbsoluteLayout mRootView;

	/**填充的内容View*/
	protected View mContentView;

	/**内容View的大小区域*/
	protected Rect mContentViewRect;

	/**内容View的顶部View*/
	protected View mTopView;

	/**内容Viewwidth的测量值*/
	protected int mWidthMeasureSpecMode;

	/**内容Viewheight的测量值*/
	protected int mHeightMeasureSpecMode;

	/**
	 * Arrow image found inside the top view by getTopView during construction, so the arrow
	 * setters and getter can use it afterwards.
	 */
	private ImageView mArrowsIv;

	/** 夜色View */
	private View mNightView;

	/**计时器*/
	protected PopupWindowTimer mPopupWindowTimer;

	/**上下文*/
	public Context mContext;

	/**
	 * getClass() yields the runtime subclass, so log entries carry the concrete popup's class name
	 * rather than this base class.
	 */
	private String mTag = getClass().getName();

	/**
	 * 构造函数
	 * @param context 上下文
	 * @param parent 父View
	 * @param widthMeasureSpecMode 宽度的测量模式
	 * @param heightMeasureSpecMode 高度的测量模式
	 */
	public BasePopupWindow(Context context, View parent, int widthMeasureSpecMode, int heightMeasureSpecMode) {
		super(context);

		mContext = context;
		mParent = parent;

		mWidthMeasureSpecMode = widthMeasureSpecMode;
		mHeightMeasureSpecMode = heightMeasureSpecMode;

		// The timer is a Handler created here with no Looper argument, so it binds to the
		// constructing thread's Looper; construction must happen on a thread that has one.
		mPopupWindowTimer = new PopupWindowTimer();

		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true); //若不设置，则点击布局以外的地方，无法隐藏Popuwindow
		// Every touch on the window passes through mOnTouchListener first, which is how a press
		// outside the content dismisses the popup.
		setTouchInterceptor(mOnTouchListener);
		// Not focusable, so key events stay with the host window; onKeyDown and onKeyUp below act
		// only when something forwards events to them.
		setFocusable(false);

		mContentViewRect = new Rect();

		mRootView = new AbsoluteLayout(mContext); //创建顶级Layout

		// onCreateContentView runs inside this superclass constructor, before any subclass
		// constructor body or field initializer, so a subclass implementation sees its own fields
		// still at their default values.
		mContentView = onCreateContentView(); //填充特定内容View
		// Initial placement is at (0,0): EXACTLY maps to FILL_PARENT and any other mode to
		// WRAP_CONTENT; packingView or packingViewCenter later replace these params with measured
		// sizes.
		AbsoluteLayout.LayoutParams contentViewParams = new AbsoluteLayout.LayoutParams(
				getParamsWidthHeight(mWidthMeasureSpecMode),
				getParamsWidthHeight(mHeightMeasureSpecMode), 0, 0);
		mRootView.addView(mContentView, contentViewParams);

		mTopView = getTopView(); //获取顶部小三角形View
		// AT_MOST maps to WRAP_CONTENT, so the top view starts out wrap-sized.
		AbsoluteLayout.LayoutParams topViewParams = new AbsoluteLayout.LayoutParams(
				getParamsWidthHeight(View.MeasureSpec.AT_MOST),
				getParamsWidthHeight(View.MeasureSpec.AT_MOST), 0, 0);
		mRootView.addView(mTopView, topViewParams);

		setContentView(mRootView); //填充popupwindow配置的View

		// The window is sized to the whole display, so the root covers the screen and any touch
		// can be tested against mContentViewRect; getWidth and getHeight are overridden below, so
		// this full size can only be read back through super.
		fullScreen();
	}

	public int getStatusBarHeight() {
		Rect rectangle = new Rect();
		return rectangle.top;
	}

	/**
	 * 全屏
	 */
	private void fullScreen() {
		Display d = ((WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Display.getWidth and getHeight give the default display size in pixels; for example, a
		// 1080x1920 display makes the popup window 1080x1920.
		int width = d.getWidth();
		int height = d.getHeight();
		setWidth(width);
		setHeight(height);
	}

	/**
	 * 根据测量规则获取相应的Params属性值
	 * 
	 * @param widthMeasureSpecMode
	 *            其值等于MeasureSpec.EXACTLY/MeasureSpec.AT_MOST/MeasureSpec.UNSPECIFIED
	 * @return
	 */
	private int getParamsWidthHeight(int widthMeasureSpecMode) {
		// Only EXACTLY changes the result; AT_MOST, UNSPECIFIED and any unknown value all fall
		// through to WRAP_CONTENT.
		int result = AbsoluteLayout.LayoutParams.WRAP_CONTENT;

		switch (widthMeasureSpecMode) {
		case View.MeasureSpec.EXACTLY:
			result = AbsoluteLayout.LayoutParams.FILL_PARENT;
			break;

		case View.MeasureSpec.AT_MOST:
			break;

		case View.MeasureSpec.UNSPECIFIED:
			break;

		default:
			break;
		}

		return result;
	}

	/**
	 * 创建顶级View
	 * 
	 * @return
	 */
	protected abstract View onCreateContentView();

	/**
	 * Consumes a Back press while the popup is showing, so that the matching key-up can dismiss
	 * it. PopupWindow defines no key callback of its own, so these two methods run only when a
	 * host calls them.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
			return true;
		}

		return false;
	}

	/**
	 * Dismisses on Back release and reports the key as handled; any other key, or Back while
	 * hidden, returns false so the host keeps processing it.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isShowing()) {
			dismiss();

			return true;
		}

		return false;
	}

	/**
	 * 设置PopupWindow的大小
	 * 
	 * @param width
	 * @param height
	 */
	public void setSize(int width, int height) {
		// Must run before showing, because both layout methods place views by their measured
		// sizes, which stay 0 until this measures them. The top view is measured AT_MOST the given
		// size, and the content uses the modes chosen at construction; for example, setSize(600,
		// 400) with an EXACTLY width mode gives a measured width of 600.
		if (mContentView != null) {
			int topViewWidth = View.MeasureSpec.makeMeasureSpec(width,
					View.MeasureSpec.AT_MOST);
			int topViewHeight = View.MeasureSpec.makeMeasureSpec(height,
					View.MeasureSpec.AT_MOST);
			mTopView.measure(topViewWidth, topViewHeight);

			width = View.MeasureSpec.makeMeasureSpec(width, mWidthMeasureSpecMode);
			height = View.MeasureSpec
					.makeMeasureSpec(height, mHeightMeasureSpecMode);
			mContentView.measure(width, height);
		}
	}

	/**
	 * 获取父View
	 * 
	 * @return
	 */
	public View getParentView() {
		return mParent;
	}

	/**
	 * @return
	 * @see android.widget.PopupWindow#getHeight()
	 */
	@Override
	public int getHeight() {
		// Returns the content's measured height, not the window height set by fullScreen, and 0
		// before setSize; code that needs the window size calls super.getHeight().
		return mContentView != null ? mContentView.getMeasuredHeight() : 0;
	}

	/**
	 * @return
	 * @see android.widget.PopupWindow#getWidth()
	 */
	@Override
	public int getWidth() {
		return mContentView != null ? mContentView.getMeasuredWidth() : 0;
	}

	/**
	 * 获取当前顶级的View
	 * 
	 * @return
	 */
	private View getTopView() {
		// The layout is inflated with a null root, so params from its XML root are not applied;
		// the constructor adds it with explicit params instead.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View topView = inflater.inflate(R.layout.popup_window_top_view, null);
		mArrowsIv = (ImageView) topView
				.findViewById(R.id.iv_popupWindowTopView_arrows);

		return topView;
	}

	/**
	 * 整理View的布局
	 * 
	 * @param paddingLeftTop
	 *            偏移参数，其中[0]为左，[1]为上
	 * @param paddingRightBottom
	 *            父View的位置，其中[0]为X，[1]为Y
	 */
	private void packingView(int[] paddingLeftTop, int[] paddingRightBottom) {
		// paddingRightBottom is the parent's screen position as computed in show. The content and
		// the overlay sit at that position plus the offset; for example, a parent at (40, 300)
		// with an offset of (0, 120) puts the content at (40, 420). Nothing happens when the
		// parent or the content is null.
		if ((mParent != null) && (mContentView != null)) {
			// Clearing first lets the same views be re-added on every show; adding a view that
			// already has a parent would throw.
			mRootView.removeAllViews();

			// mContentView
			int contentViewX = paddingLeftTop[0] + paddingRightBottom[0];
			int contentViewY = paddingLeftTop[1] + paddingRightBottom[1];
			AbsoluteLayout.LayoutParams contentViewParams = new AbsoluteLayout.LayoutParams(
					mContentView.getMeasuredWidth(),
					mContentView.getMeasuredHeight(), contentViewX,
					contentViewY);
			mRootView.addView(mContentView, contentViewParams);
			// The touch interceptor tests this rectangle, so it must match the content's placement
			// exactly.
			mContentViewRect.set(contentViewX, contentViewY,
					contentViewX + mContentView.getMeasuredWidth(),
					contentViewY + mContentView.getMeasuredHeight());

			// mTopView
			int topViewX = (mParent.getWidth() - mTopView.getMeasuredWidth())
					/ 2 + paddingRightBottom[0];
			// The top view is centred horizontally over the parent; for example, a parent width of
			// 200, a top view width of 40 and a parent x of 100 give x = 80 + 100 = 180. It shares
			// the content's top edge and is added after the content, so it draws above it.
			int topViewY = paddingLeftTop[1] + paddingRightBottom[1];

			// A top view wider than its parent would give a negative x, so x is clamped to the
			// left screen edge.
			if (topViewX < 0) {
				topViewX = 0;
			}

			AbsoluteLayout.LayoutParams topViewParams = new AbsoluteLayout.LayoutParams(
					mTopView.getMeasuredWidth(), mTopView.getMeasuredHeight(),
					topViewX, topViewY);
			mRootView.addView(mTopView, topViewParams);

			// 下层View
			int otherViewX = paddingLeftTop[0] + paddingRightBottom[0];
			int otherViewY = paddingLeftTop[1] + paddingRightBottom[1];
			AbsoluteLayout.LayoutParams otherViewParams = new AbsoluteLayout.LayoutParams(
					mContentView.getMeasuredWidth(),
					mContentView.getMeasuredHeight(), otherViewX, otherViewY);
			// A new overlay is created on every layout with the content's bounds and the
			// translucence colour. It is added last, so it would cover both the content and the
			// arrow, but it starts GONE and this class never makes it visible.
			mNightView = new View(mContext);
			mNightView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mNightView.setBackgroundColor(mContext.getResources().getColor(
					R.color.translucence));
			mRootView.addView(mNightView, otherViewParams);

			mNightView.setVisibility(View.GONE);
		}
	}

	/**
	 * 整理居中显示时的布局
	 */
	private void packingViewCenter() {
		// Centres the content in the full popup window. super.getWidth() and super.getHeight() are
		// used because the overrides return the content size; a 1080x1920 window with 600x400
		// content gives (240, 760). Only the content is re-added, so the top view and the overlay
		// are absent in this mode.
		if ((mParent != null) && (mContentView != null)) {
			/** 清空之前的存货 */
			mRootView.removeAllViews();

			// mContentView
			int contentViewX = (BasePopupWindow.super.getWidth() - mContentView
					.getMeasuredWidth()) / 2;
			int contentViewY = (BasePopupWindow.super.getHeight() - mContentView
					.getMeasuredHeight()) / 2;
			AbsoluteLayout.LayoutParams contentViewParams = new AbsoluteLayout.LayoutParams(
					mContentView.getMeasuredWidth(),
					mContentView.getMeasuredHeight(), contentViewX,
					contentViewY);
			mRootView.addView(mContentView, contentViewParams);
			mContentViewRect.set(contentViewX, contentViewY,
					contentViewX + mContentView.getMeasuredWidth(),
					contentViewY + mContentView.getMeasuredHeight());
		}
	}

    /**
    * 弹出PopupWindow
    * @param paddingLeftTop 偏移参数，其中[0]为左，[1]为上
    */
    private void show(int[] paddingLeftTop) {
        // onReset runs before layout so subclasses can restore their state. The parent's screen
        // position, minus getStatusBarHeight(), becomes the base that packingView adds the offset
        // to.
        if (mParent != null) {
            onReset();

            int[] parentWindowLocation = new int[2];
            int[] parentPortraitLocation = new int[2];
            mParent.getLocationInWindow(parentWindowLocation);
            mParent.getLocationOnScreen(parentPortraitLocation);
            int statusBarHeight = this.getStatusBarHeight();
            parentPortraitLocation[1] = parentPortraitLocation[1] - statusBarHeight;
            packingView(paddingLeftTop, parentPortraitLocation);

            // The gap between the parent's screen and window positions is passed negated to
            // showAtLocation, so the root's coordinates line up with the screen positions used by
            // packingView. For example, a screen y of 300 and a window y of 250 give an offset of
            // -50.
            int distanceX = parentPortraitLocation[0] - parentWindowLocation[0];
            int distanceY = parentPortraitLocation[1] - parentWindowLocation[1];

            showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, 
                    -distanceX, -distanceY);
        }
    }

	/**
	 * 居中弹出PopupWindow
	 */
	private void showCenter() {
		// Follows the same steps as show, but the parent's position only feeds the showAtLocation
		// offset; packingViewCenter ignores it.
		if (mParent != null) {
			onReset();

			int[] parentWindowLocation = new int[2];
			int[] parentPortraitLocation = new int[2];
			mParent.getLocationInWindow(parentWindowLocation);
			mParent.getLocationOnScreen(parentPortraitLocation);
			int statusBarHeight = this.getStatusBarHeight();
			parentPortraitLocation[1] = parentPortraitLocation[1]
					- statusBarHeight;
			packingViewCenter();

			int distanceX = parentPortraitLocation[0] - parentWindowLocation[0];
			int distanceY = parentPortraitLocation[1] - parentWindowLocation[1];

			showAtLocation(mParent, Gravity.TOP | Gravity.LEFT, -distanceX,
					-distanceY);
		}
	}

	/**
	 * 触发之后PopupWindow可被重置，用于在显示前的必要操作
	 */

	protected void onReset() {
	}

	/**
	 * 延迟打开
	 * 
	 * @param delay
	 * @param paddingLeftTop
	 */
	public void delayedShow(long delay, int[] paddingLeftTop) {
		// Cancels any pending show or hide, so only the latest request takes effect. A delay of
		// zero or less shows at once; otherwise the timer copies the offsets and fires later.
		if (mPopupWindowTimer.isPending()) {
			mPopupWindowTimer.removeTimer();
		}

		if (delay <= 0) {
			show(paddingLeftTop);
		} else {
			mPopupWindowTimer.startTimerShow(delay, paddingLeftTop);
		}
	}

	/**
	 * Works like delayedShow but leads to showCenter, so it needs no offsets.
	 */
	public void delayedShowCenter(long delay) {
		if (mPopupWindowTimer.isPending()) {
			mPopupWindowTimer.removeTimer();
		}

		if (delay <= 0) {
			showCenter();
		} else {
			mPopupWindowTimer.startTimerShowCenter(delay);
		}
	}

	/**
	 * 延迟关闭
	 * 
	 * @param delay
	 *            关闭前的时间
	 */
	public void delayedDismiss(long delay) {
		// A pending show is not silently dropped. When it is cancelled and the new delay is
		// nonzero, its action runs right away, so delayedShow(500, …) followed by
		// delayedDismiss(2000) shows the popup now and hides it 2 s later. With a delay of 0 the
		// pending show is discarded and the popup is dismissed.
		if (mPopupWindowTimer.isPending()) {
			mPopupWindowTimer.removeTimer();

			int lastTimerAction = mPopupWindowTimer.getAction();
			if ((0 != delay)
					&& PopupWindowTimer.ACTION_HIDE != lastTimerAction) {
				mPopupWindowTimer.run();
			}
		}

		if (delay <= 0) {
			dismiss();
		} else {
			mPopupWindowTimer.startTimerHide(delay);
		}
	}

	/**
	 * 移除计时器
	 */
	public void removeTimer() {
		if (mPopupWindowTimer.isPending()) {
			mPopupWindowTimer.removeTimer();
		}
	}

	/**
	 * 设置箭头图片
	 * 
	 * @param icon
	 */
	public void setArrowsIcon(Drawable icon) {
		mArrowsIv.setImageDrawable(icon);
	}

	/**
	 * 设置箭头图片
	 * 
	 * @param res
	 */
	public void setArrowsIcon(int res) {
		mArrowsIv.setImageResource(res);
	}

	/**
	 * 设置箭头图片
	 * 
	 * @param bitmap
	 */
	public void setArrowsIcon(Bitmap bitmap) {
		mArrowsIv.setImageBitmap(bitmap);
	}

	/**
	 * Changes only the arrow image, not the popup body; the int is widened to the float alpha that
	 * ViewHelper takes.
	 */
	public void setAlpha(int alpha) {
		if (mArrowsIv != null) {
			ViewHelper.setAlpha(mArrowsIv, alpha);
		}
	}

	/**
	 * 获取箭头图片
	 * 
	 * @return
	 */
	public Drawable getArrowsIcon() {
		return mArrowsIv.getDrawable();
	}

	/**
	 * 设置外层背景颜色
	 * 
	 * @param resId
	 */
	protected void setOutsideBackgroundColor(int resId) {
		// The argument goes straight to setBackgroundColor, so it is used as a colour value, not
		// looked up as a resource; because the root spans the screen, this tints everything around
		// the content.
		mRootView.setBackgroundColor(resId);
	}

	/**
	 * 设置外层背景图片
	 * 
	 * @param drawable
	 */
	protected void setOutsideBackgroundDrawable(Drawable drawable) {
		mRootView.setBackgroundDrawable(drawable);
	}

	/**
	 * 设置InBackground背景
	 * 
	 * @param resId
	 */
	protected void setOutsideBackgroundResource(int resId) {
		mRootView.setBackgroundResource(resId);
	}

	/**
	 * 计时器，用于在显示、隐藏之前触发
	 */
    private class PopupWindowTimer extends Handler implements Runnable {
        /**显示*/
        public static final int ACTION_SHOW = 1;
        /**隐藏*/
        public static final int ACTION_HIDE = 2;
        /**居中显示*/
        public static final int ACTION_SHOW_CENTER = 3;

        /**触发相应*/
        private int mAction;

        /**坐标位置*/
        private int[] mPositionInParent = new int[2];

        /**是否处于等待状态*/
        private boolean mTimerPending = false;

        /**
         * 开始计时
         * @param delay
         */
        public void startTimerShow(long delay, int[] paddingLeftTop){
            // Copies the offsets into the timer's own array, so a caller that reuses its array
            // after scheduling does not move the popup.
            mAction = ACTION_SHOW;

            mPositionInParent[0] = paddingLeftTop[0];
            mPositionInParent[1] = paddingLeftTop[1];

            // postDelayed queues this Runnable on the Handler's Looper; mTimerPending stays true
            // until run finishes or removeTimer cancels it.
            postDelayed(this, delay);
            mTimerPending = true;
        }

        public void startTimerShowCenter(long delay) {
            mAction = ACTION_SHOW_CENTER;

            postDelayed(this, delay);
            mTimerPending = true;
        }

        /**
         * 开始计时
         * @param delay
         */
        public void startTimerHide(long delay){
            mAction = ACTION_HIDE;
            postDelayed(this, delay);
            mTimerPending = true;
        }

        /**
         * 是否处于等待状态
         * @return
         */
        public boolean isPending(){
            return mTimerPending;
        }

        /**
         * 移除掉计时器
         * @return 如果当前存在计时器返回true，反之返回false；
         */
        public boolean removeTimer(){
            boolean hasCallbacks = false;

            // Clearing the flag and the queued callback together keeps isPending in step with the
            // Handler's queue.
            if (mTimerPending){
                mTimerPending = false;
                removeCallbacks(this);

                hasCallbacks = true;
            }

            return hasCallbacks;
        }

        /**
         * 获取动作
         * @return
         */
        public int getAction(){
            // Still returns the last scheduled action after run or removeTimer; delayedDismiss
            // relies on this when it reads the action after cancelling.
            return mAction;
        }

        @Override
        public void run() {
            // Dispatches on the stored action. delayedDismiss also calls this directly to perform
            // a cancelled show at once. An unknown action does nothing, but the pending flag is
            // still cleared.
            switch (mAction){
                case ACTION_SHOW:
                    show(mPositionInParent);
                    break;

                case ACTION_HIDE:
                    dismiss();
                    break;

                case ACTION_SHOW_CENTER:
                    showCenter();
                    break;
            }

            mTimerPending = false;
        }
    }

	/**
	 * Runs before the window's own touch handling. An ACTION_DOWN outside mContentViewRect
	 * dismisses the popup and is consumed; presses inside the content and every other event type
	 * return false and reach the views. Touch coordinates are relative to the full-screen root,
	 * the same space in which the rectangle was recorded.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			v.requestFocus();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				float touchX = event.getX();
				float touchY = event.getY();

				if (!mContentViewRect.contains((int) touchX, (int) touchY)) {
					dismiss();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * 日志记录
	 * 
	 * @param message
	 *            内容
	 */
	protected void log(String message) {
		Log.d(mTag, message);
	}

	/**
	 * 日志记录
	 * 
	 * @param message
	 *            内容
	 * @param tr
	 *            报错名称
	 */
	protected void log(String message, Throwable tr) {
		Log.d(mTag, message, tr);
	}

	/**
	 * 日志记录
	 * 
	 * @param message
	 */
	protected void logError(String message) {
		Log.e(mTag, message);
	}

	/**
	 * 日志记录
	 * 
	 * @param message
	 * @param tr
	 */
	protected void logError(String message, Throwable tr) {
		Log.e(mTag, message, tr);
	}

	/**
	 * 日志记录
	 * 
	 * @param tr
	 */
	protected void logError(Throwable tr) {
		// Unlike the other logError overloads, this one writes at debug level and uses the
		// throwable's message as the text.
		Log.d(mTag, tr.getMessage(), tr);
	}

}
