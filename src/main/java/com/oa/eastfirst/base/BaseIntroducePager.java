/*
 * Pager that builds a LoadingPage on top of BasePager's layout and leaves loading and the success
 * view to its subclasses.
 */
package com.oa.eastfirst.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.ui.widget.LoadingPage;
import com.oa.eastfirst.ui.widget.LoadingPage.ResultState;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

public abstract class BaseIntroducePager extends BasePager {
	private LoadingPage loadingPage;

	public BaseIntroducePager(Activity activity) {
		super(activity);
		// Run in the constructor so loadingPage exists before any other call; each later getView
		// call replaces it with a new page.
		getView();
	}

	public View getView() {
		loadingPage = new LoadingPage(AppUtil.getAppContext()) {
			@Override
			public View onCreateSuccessedView() {
				return onSuccessedView();
			}

			@Override
			public void refreshListView() {
			}

			@Override
			public ResultState onLoad(String okMethod) {
				return BaseIntroducePager.this.onLoad(okMethod);
			}
		};
		return loadingPage;
	}
	
	/**
	 * Needs the page to be attached to a parent, otherwise the cast gets null.
	 */
	public void onDestroyView() {
		((ViewGroup)loadingPage.getParent()).removeAllViews();
	}
	
	
	public void baseShow(String okMethod) {
		if(loadingPage != null){
			System.out.println("fragments");
			loadingPage.show(okMethod, false);
		}
		
	}
	
	public void showNotifyInfo(String nt){
		if(loadingPage != null)
			loadingPage.showNotifyInfo("");
	}

	public void hiddenNotifyInfo() {
		if (loadingPage != null)
			loadingPage.hiddenNotifyInfo(false);
	}

	public abstract void onRefresh();

	public abstract View onSuccessedView();
	
	public abstract ResultState onLoad(String okMethod);
	
	/**
	 * Same mapping as BaseFragment.check: a non-empty List is success, an empty List is empty, and
	 * anything else is an error.
	 */
	public ResultState check(Object obj) {
		if (obj != null && obj instanceof List<?>) {
			if (((List<?>) obj).size() > 0) {
				return ResultState.STATE_SUCCESSED;
			} else if (((List<?>) obj).size() == 0) {
				return ResultState.STATE_EMPTY;
			}
		}
		return ResultState.STATE_ERROR;
	}
}
