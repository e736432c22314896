package com.oa.eastfirst.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller that gives every page change of a ViewPager the same, slower duration. ViewPager keeps
 * its scroller in a private field, so initViewPagerScroll puts this one there by reflection.
 */
public class ViewPagerScroller extends Scroller {

	private int scrollDuration = 500;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	public void initViewPagerScroll(ViewPager viewPager) {
		// A pager without the field (another library version) keeps its own scroller.
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
