/*
 * Keeps an ImageGalleryBuilder's index equal to the page selected in a ViewPager.
 * SaveImageClickListener uses that index to choose which image to save. Scroll events are ignored.
 */
package com.oa.eastfirst.dialog;

import android.support.v4.view.ViewPager;

import com.oa.eastfirst.dialog.ImageGalleryDialog.ImageGalleryBuilder;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageGalleryBuilder viewer;

	PageChangeListener(ImageGalleryBuilder owner) {
		viewer = owner;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		viewer.index = arg0;
	}

}
