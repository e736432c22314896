/*
 * The constructor adds the loading, error and empty views and a hidden notify bar as children,
 * applies the day or night colours, and starts on the loading view. Every switch between views
 * goes through showOnly, which leaves at most one of the four views visible and runs the frame
 * animation only while the loading view shows. Subclasses supply onCreateSuccessedView, onLoad and
 * refreshListView. onLoad runs on an ExecutorHolder thread, while every view change happens on the
 * main thread through MAIN_HANDLER.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.net.ExecutorHolder;

/**
 * Page that shows one of four views: loading, error, empty or the page's own content (the
 * "successed" view). show() runs onLoad off the main thread and switches to the view its result
 * names. The content view is made by onCreateSuccessedView the first time a load succeeds; later
 * successful loads only call refreshListView. Tapping the error view loads again.
 */
public abstract class LoadingPage extends FrameLayout {

	public enum ResultState {
		STATE_SUCCESSED, STATE_EMPTY, STATE_ERROR,
		/** The content view is made but stays hidden behind the loading view while a refresh runs. */
		STATE_REFRESH
	}

	/**
	 * This handler is shared by every page; it carries onLoad's result back to the main thread,
	 * where the views may be touched.
	 */
	private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

	private final LinearLayout loadingView;
	private final LinearLayout errorView;
	private final LinearLayout emptyView;
	private final TextView loadingText;
	private final TextView errorText;
	private final TextView emptyText;
	private final TextView notifyView;
	private final ImageView loadingImage;
	/**
	 * It stays null until a STATE_SUCCESSED or STATE_REFRESH result arrives. If
	 * onCreateSuccessedView returns null, the next such result tries to create the view again.
	 */
	private View successedView;

	public LoadingPage(Context context) {
		super(context);
		loadingImage = new ImageView(context);
		loadingImage.setBackgroundResource(R.anim.frame_anim);
		loadingText = newText(context, "正在加载...");
		loadingView = newStateView(context, loadingImage, loadingText);

		ImageView errorImage = new ImageView(context);
		errorImage.setImageResource(R.drawable.fail_loading);
		errorText = newText(context, "加载失败，点击重试");
		errorView = newStateView(context, errorImage, errorText);
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry passes a null okMethod, and showLoading true puts the loading view up at
				// once.
				show(null, true);
			}
		});

		emptyText = newText(context, "暂无内容");
		emptyView = newStateView(context, null, emptyText);

		notifyView = newText(context, "");
		notifyView.setVisibility(View.GONE);
		int padding = dp(8);
		notifyView.setPadding(padding, padding, padding, padding);
		// The bar is added after the three state views, so it draws above them. The content view
		// is later inserted at index 0, beneath everything.
		addView(notifyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

		// setMode colours every state view, so it must run after all of them exist.
		setMode();
		showOnly(loadingView);
	}

	public abstract View onCreateSuccessedView();

	public abstract ResultState onLoad(String okMethod);

	public abstract void refreshListView();

	/**
	 * Loads in the background. The loading view is shown first when showLoading is set or when the
	 * page stands on its error or empty view.
	 */
	public void show(final String okMethod, boolean showLoading) {
		// For example, a page showing content with showLoading false keeps that content on screen
		// during the reload, while a page on its error view switches to loading at once.
		if (showLoading || errorView.getVisibility() == View.VISIBLE || emptyView.getVisibility() == View.VISIBLE) {
			setRefreshStateView();
		}
		ExecutorHolder.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				final ResultState state = onLoad(okMethod);
				MAIN_HANDLER.post(new Runnable() {
					@Override
					public void run() {
						showResult(state);
					}
				});
			}
		});
	}

	private void showResult(ResultState state) {
		if (state == ResultState.STATE_SUCCESSED || state == ResultState.STATE_REFRESH) {
			// The first success creates the content view and inserts it behind the state views;
			// refreshListView is not called for a freshly made view.
			if (successedView == null) {
				successedView = onCreateSuccessedView();
				if (successedView != null) {
					addView(successedView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				}
			} else if (state == ResultState.STATE_SUCCESSED) {
				// An existing view is refreshed only on STATE_SUCCESSED; STATE_REFRESH leaves its
				// data as it was.
				refreshListView();
			}
			if (state == ResultState.STATE_SUCCESSED) {
				showOnly(successedView);
			} else {
				// For STATE_REFRESH the content view now exists but stays hidden behind the
				// loading view.
				setRefreshStateView();
			}
		} else if (state == ResultState.STATE_EMPTY) {
			showOnly(emptyView);
		} else {
			// A null result counts as an error.
			showOnly(errorView);
		}
	}

	/** Shows the loading view over a hidden content view. */
	public void setRefreshStateView() {
		showOnly(loadingView);
	}

	public void showSuccessedView(boolean show) {
		if (show) {
			// Before any content view exists, showOnly(null) hides all four views, since none of
			// them equals null.
			showOnly(successedView);
		} else if (successedView != null) {
			successedView.setVisibility(View.GONE);
		}
	}

	public void showErrorView(boolean show) {
		if (show) {
			showOnly(errorView);
		} else {
			// This hides only the error view and shows nothing in its place.
			errorView.setVisibility(View.GONE);
		}
	}

	public void showNotifyInfo(String info) {
		notifyView.setText(info);
		notifyView.setVisibility(View.VISIBLE);
		// bringToFront makes the bar the last child, so it draws over whichever view is showing.
		notifyView.bringToFront();
	}

	public void hiddenNotifyInfo(boolean animate) {
		// The 300 ms fade starts only when the bar was visible; the bar is set to GONE in either
		// case.
		if (animate && notifyView.getVisibility() == View.VISIBLE) {
			AlphaAnimation fade = new AlphaAnimation(1f, 0f);
			fade.setDuration(300);
			notifyView.startAnimation(fade);
		}
		notifyView.setVisibility(View.GONE);
	}

	/** Colours the loading, error, empty and notify views for day or night mode. */
	public void setMode() {
		boolean night = BaseApplication.nightModeEnabled;
		int background = getResources().getColor(night ? R.color.bg_news_night : R.color.bg_news_day);
		int textColor = getResources().getColor(night ? R.color.night_source : R.color.day_source);
		for (LinearLayout view : new LinearLayout[] { loadingView, errorView, emptyView }) {
			view.setBackgroundColor(background);
		}
		for (TextView text : new TextView[] { loadingText, errorText, emptyText }) {
			text.setTextColor(textColor);
		}
		notifyView.setBackgroundColor(getResources().getColor(night ? R.color.main_red_night : R.color.main_red_day));
		// The text is opaque white on the red bar in both modes.
		notifyView.setTextColor(0xffffffff);
	}

	private void showOnly(View shown) {
		// successedView may still be null and is skipped; the notify bar is not touched here.
		for (View view : new View[] { loadingView, errorView, emptyView, successedView }) {
			if (view != null) {
				view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
			}
		}
		// The background is the frame_anim resource set in the constructor, and it is started or
		// stopped only if it really is an AnimationDrawable.
		Drawable frames = loadingImage.getBackground();
		if (frames instanceof AnimationDrawable) {
			if (shown == loadingView) {
				((AnimationDrawable) frames).start();
			} else {
				((AnimationDrawable) frames).stop();
			}
		}
	}

	private LinearLayout newStateView(Context context, View image, TextView text) {
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setGravity(Gravity.CENTER);
		if (image != null) {
			view.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This leaves a 10 dp gap below the image; in the empty view, which has no image, it is
		// just a top margin.
		textParams.topMargin = dp(10);
		view.addView(text, textParams);
		// Each state view is added straight to the page and fills it.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return view;
	}

	private TextView newText(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return view;
	}

	private int dp(int dp) {
		// This converts dp to pixels using the screen density, and the cast drops any fraction; at
		// a density of 2.0, dp(8) gives 16 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
