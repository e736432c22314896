package com.oa.eastfirst.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Colours the status bar of a window whose status bar is translucent: a view of the status bar's
 * height at the top of the window, behind the bar. One such view is kept per window and reused.
 */
public class StatusBarHelper {

	private static final String TAG_TINT_VIEW = "status_bar_tint";

	private final Activity activity;
	private final View tintView;

	public StatusBarHelper(Activity activity) {
		this.activity = activity;
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		// Looking up by tag lets a second helper on the same window reuse the view instead of
		// stacking another.
		View view = decorView.findViewWithTag(TAG_TINT_VIEW);
		if (view == null) {
			view = new View(activity);
			view.setTag(TAG_TINT_VIEW);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
			params.gravity = Gravity.TOP;
			view.setLayoutParams(params);
			// Hidden until setEnabled(true).
			view.setVisibility(View.GONE);
			// Added last to the decor view, it draws over the top of the content.
			decorView.addView(view);
		}
		tintView = view;
	}

	public void setEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		tintView.post(new Runnable() {
			@Override
			public void run() {
				// The view covers what the window really has as status bar, once it is attached.
				WindowInsets insets = tintView.getRootWindowInsets();
				if (insets != null && tintView.getLayoutParams().height != insets.getStableInsetTop()) {
					tintView.getLayoutParams().height = insets.getStableInsetTop();
					tintView.requestLayout();
				}
			}
		});
	}

	/**
	 * @param colorRes a colour resource id
	 */
	public void setColor(int colorRes) {
		// colorRes is a resource id, not a colour value.
		tintView.setBackgroundColor(activity.getResources().getColor(colorRes));
	}

	private int getStatusBarHeight() {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// 0 when the platform has no such dimen; the view then has no height until the insets set
		// one.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
