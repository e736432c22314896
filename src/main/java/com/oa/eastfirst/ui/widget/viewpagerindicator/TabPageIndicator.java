/*
 * Builds one TextView per channel in a horizontal LinearLayout that this scroll view wraps, and
 * keeps their colour, size and scroll position in step with a ViewPager that reports its page
 * changes here. Set the channel list (and the pager and listener, if wanted) before setViewPager,
 * since that call rebuilds the tabs from whatever list is held then. Later list changes need
 * notifyDataSetChanged. selectedIndex is the state shared by the rebuild, the page callbacks and
 * updateNightView. Each page event is passed on to the outside listener after the tabs are
 * restyled.
 */
package com.oa.eastfirst.ui.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.pager.NewsTabPager;

import java.util.ArrayList;

/**
 * Scrollable strip of channel tabs bound to a ViewPager: a tab per channel of the user's list,
 * the tab of the current page drawn larger and brighter and scrolled into view. Tapping a tab
 * shows its page; tapping the tab of the page already shown asks the news pager to refresh it.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	/**
	 * Sizes are in sp, since styleTab applies them with COMPLEX_UNIT_SP.
	 */
	private static final float TEXT_SIZE = 15;
	private static final float SELECTED_TEXT_SIZE = 17;

	private final LinearLayout tabLayout;
	private ArrayList<TitleInfo> channels = new ArrayList<TitleInfo>();
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private NewsTabPager pager;
	/**
	 * -1 means no tab has been styled yet, which makes setCurrentTab restyle every tab instead of
	 * only the old and new ones.
	 */
	private int selectedIndex = -1;
	/** When set, the text size of a newly selected tab changes on the next frame, not at once. */
	private boolean isSetTextSizeDelay = true;

	private final OnClickListener tabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// The tag is the tab's position from notifyDataSetChanged, which is also the index of
			// its page.
			int index = (Integer) view.getTag();
			if (viewPager == null) {
				return;
			}
			if (viewPager.getCurrentItem() == index) {
				if (pager != null) {
					pager.ensureCurrentFragmentShown();
				}
			} else {
				viewPager.setCurrentItem(index);
			}
		}
	};

	public TabPageIndicator(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		// WRAP_CONTENT width lets the row grow wider than the strip, which is what makes it
		// scroll.
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setUserChannelList(ArrayList<TitleInfo> channels) {
		this.channels = channels;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	public void setPager(NewsTabPager pager) {
		this.pager = pager;
	}

	public void setIsSetTextSizeDelayB(boolean delay) {
		this.isSetTextSizeDelay = delay;
	}

	public boolean isThisViewPager(ViewPager viewPager) {
		return this.viewPager == viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// This replaces any listener the ViewPager had. A caller that still needs page events must
		// pass its listener to setOnPageChangeListener to have them forwarded.
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the channel list and selects the pager's current page. */
	public void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		int padding = dp(10);
		for (int i = 0; i < channels.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(channels.get(i).getName());
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(padding, 0, padding, 0);
			tab.setTag(i);
			tab.setOnClickListener(tabClickListener);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Without this reset, the old index would stay set and the freshly created tabs other than
		// the selected one would keep the default TextView style.
		selectedIndex = -1;
		// Before a ViewPager is set, the first tab is shown as selected.
		setCurrentTab(viewPager == null ? 0 : viewPager.getCurrentItem(), false);
		requestLayout();
	}

	public void updateNightView() {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			// The new colours apply at once; only the colour depends on night mode, and the sizes
			// stay the same.
			styleTab((TextView) tabLayout.getChildAt(i), i == selectedIndex, false);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentTab(position, isSetTextSizeDelay);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Only the old and new tabs are restyled, or all of them when old is negative. For example,
	 * going from page 2 to 5 restyles tabs 2 and 5. An index outside the tabs marks none as
	 * selected and does not scroll.
	 */
	private void setCurrentTab(int index, boolean delay) {
		int old = selectedIndex;
		selectedIndex = index;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			if (i == index || i == old || old < 0) {
				styleTab((TextView) tabLayout.getChildAt(i), i == index, delay);
			}
		}
		if (index >= 0 && index < tabLayout.getChildCount()) {
			final View tab = tabLayout.getChildAt(index);
			// The scroll is posted because new tabs may not have been laid out yet, and their left
			// and width would still read 0. For example, with a tab at left 400 and width 100 in a
			// 300-wide strip, it scrolls to 400 - 100 = 300.
			post(new Runnable() {
				@Override
				public void run() {
					// Centres the tab in the strip as far as the strip can scroll.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	private void styleTab(final TextView tab, boolean selected, boolean delay) {
		// Night mode is read each time a tab is styled, so after it changes, updateNightView must
		// be called to recolour the tabs already shown.
		boolean night = BaseApplication.nightModeEnabled;
		if (selected) {
			tab.setTextColor(night ? 0xffcccccc : 0xffffffff);
		} else {
			tab.setTextColor(night ? getResources().getColor(R.color.tab_title_night) : 0xccffffff);
		}
		final float size = selected ? SELECTED_TEXT_SIZE : TEXT_SIZE;
		// With delay, the colour changes at once but the size waits for the tab's next turn on the
		// UI thread.
		if (delay) {
			tab.post(new Runnable() {
				@Override
				public void run() {
					tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
				}
			});
		} else {
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		}
	}

	private int dp(int dp) {
		// Truncates to whole pixels. For example, 10 dp at density 1.5 gives 15 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
