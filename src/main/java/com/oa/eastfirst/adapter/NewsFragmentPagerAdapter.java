package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.fragemnt.NewsFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages of the news tabs, one NewsFragment per channel. The lists are held by reference, so the
 * owner changes them in place and calls notifyDataSetChanged. Each page is a frame of its own
 * that the fragment is added into; a page that leaves the pager has its fragment removed at once,
 * so after a change of the lists the old fragments are no longer added and can be placed again.
 */
public class NewsFragmentPagerAdapter extends PagerAdapter {

	private final Activity activity;
	private final FragmentManager fragmentManager;
	private final ArrayList<NewsFragment> fragments;
	private final ArrayList<TitleInfo> titles;
	/**
	 * Maps each fragment to its frame; used to match page views and to remove the frame on
	 * destroy.
	 */
	private final HashMap<Fragment, FrameLayout> pages = new HashMap<Fragment, FrameLayout>();
	private FragmentTransaction transaction;

	public NewsFragmentPagerAdapter(Activity activity, FragmentManager fragmentManager,
			ArrayList<NewsFragment> fragments, ArrayList<TitleInfo> titles) {
		this.activity = activity;
		this.fragmentManager = fragmentManager;
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Fragments may outnumber titles; extra pages get an empty title.
		return position < titles.size() ? titles.get(position).getName() : "";
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		NewsFragment fragment = fragments.get(position);
		FrameLayout page = new FrameLayout(activity);
		// A unique id for each frame, as the fragment's container id. View.generateViewId needs
		// API 17.
		page.setId(View.generateViewId());
		container.addView(page);
		pages.put(fragment, page);
		// One transaction collects every add and remove of an update, and finishUpdate commits it.
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.add(page.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.remove((Fragment) object);
		// Removing the entry also frees the fragment to be placed in a new frame.
		container.removeView(pages.remove(object));
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Allows state loss, so an update after the state is saved does not throw.
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Executed at once, so a removed fragment is gone before the pager adds it again.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return pages.get(object) == view;
	}

	@Override
	public int getItemPosition(Object object) {
		int index = fragments.indexOf(object);
		// A fragment no longer in the list is destroyed; the others move to their new index.
		return index >= 0 ? index : POSITION_NONE;
	}
}
