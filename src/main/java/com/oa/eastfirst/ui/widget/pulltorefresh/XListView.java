package com.oa.eastfirst.ui.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a pull-down header and a pull-up footer. Pulling the header down past its full
 * height and letting go starts a refresh (onRefresh) that lasts until stopRefresh; pulling the
 * footer up past LOAD_MORE_DELTA at the end of the list and letting go asks for the next page
 * (onLoadMore). Either pull can be switched off.
 */
public class XListView extends ListView {

	/** Finger travel is divided by this, so the header and footer follow the finger with a lag. */
	private static final float OFFSET_RATIO = 1.8f;
	private static final int HEADER_HEIGHT_DP = 60;
	private static final int LOAD_MORE_DELTA_DP = 50;

	private final LinearLayout header;
	private final LinearLayout headerContent;
	private final TextView headerHint;
	private final ProgressBar headerProgress;
	private final LinearLayout footer;
	private final TextView footerHint;
	private final int headerHeight;
	private final int loadMoreDelta;

	private float lastY = -1;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing = false;
	private IXListViewListener listener;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		headerHeight = dp(HEADER_HEIGHT_DP);
		loadMoreDelta = dp(LOAD_MORE_DELTA_DP);

		header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerProgress.setVisibility(View.GONE);
		headerContent.addView(headerProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		headerHint = new TextView(context);
		headerContent.addView(headerHint);
		// The header starts hidden at height 0. Its layout height is the pull state read in
		// onTouchEvent.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Passing false keeps the header and footer from being clicked or selected.
		addHeaderView(header, null, false);

		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerHint = new TextView(context);
		footerHint.setGravity(Gravity.CENTER);
		footer.addView(footerHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(40)));
		addFooterView(footer, null, false);
		// The footer's bottom padding is the current upward pull.
		setFooterPull(0);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// Only the pull is switched off. A refresh in progress lasts until stopRefresh.
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterPull(0);
	}

	/** Ends a refresh: the header closes. */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A negative value means no DOWN was seen for this gesture. The first move sets the
			// base with a delta of 0.
			if (lastY < 0) {
				lastY = ev.getY();
			}
			float deltaY = ev.getY() - lastY;
			lastY = ev.getY();
			int headerShown = headerContent.getLayoutParams().height;
			// The header grows only when the list is at its top. headerShown > 0 lets an upward
			// move shrink a header that is already open.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (headerShown > 0 || deltaY > 0)) {
				// A 90 px finger move opens the header by 50 px.
				setHeaderHeight(headerShown + (int) (deltaY / OFFSET_RATIO));
				// Keeps the list pinned at its top while the header grows.
				setSelection(0);
			} else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1 && (footer.getPaddingBottom() > 0 || deltaY < 0)) {
				// An upward move has a negative delta and raises the pull.
				setFooterPull(footer.getPaddingBottom() - (int) (deltaY / OFFSET_RATIO));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (pullRefreshEnable && !refreshing && headerContent.getLayoutParams().height > 0) {
				// A pull of at least the full height starts a refresh and holds the header open. A
				// shorter pull closes it.
				if (headerContent.getLayoutParams().height >= headerHeight) {
					refreshing = true;
					setHeaderHeight(headerHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (footer.getPaddingBottom() > 0) {
				// The enable check is read before the pull is reset, and the footer is closed
				// before onLoadMore runs.
				boolean load = pullLoadEnable && footer.getPaddingBottom() >= loadMoreDelta;
				setFooterPull(0);
				if (load && listener != null) {
					listener.onLoadMore();
				}
			}
			break;
		}
		// Every event still reaches ListView, so scrolling and item clicks keep working during a
		// pull.
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		height = Math.max(0, height);
		headerContent.getLayoutParams().height = height;
		headerContent.requestLayout();
		// Callers set refreshing before calling this, so the progress hint shows right away.
		if (refreshing) {
			headerHint.setText("正在刷新...");
			headerProgress.setVisibility(View.VISIBLE);
		} else {
			headerHint.setText(height >= headerHeight ? "松开刷新" : "下拉刷新");
			headerProgress.setVisibility(View.GONE);
		}
	}

	private void setFooterPull(int pull) {
		pull = Math.max(0, pull);
		footer.setPadding(0, 0, 0, pull);
		footerHint.setText(pull >= loadMoreDelta ? "松开载入更多" : "上拉加载更多");
	}

	private int dp(int dp) {
		// Rounds down: 60 dp at density 2 is 120 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
