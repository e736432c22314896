/*
 * Runs the same refresh sequence as the scrolling variant: mark loading, fetch a refresh page,
 * cache it, compute the tip text, save the top ids. ApplyRefreshTask then reports the tip on the
 * main thread without moving the list.
 */
package com.oa.eastfirst.beauty;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

/**
 * 首页刷新任务
 *
 */
class RefreshDataTask implements Runnable {

	final BeautyFragment fragment;

	RefreshDataTask(BeautyFragment paramBeautyFragment) {
		this.fragment = paramBeautyFragment;
	}

	@Override
	public void run() {
		this.fragment.setLoading(true);
		this.fragment.data = ((List) this.fragment.beautyProtocol.getData("", "refresh", "123", BaseApplication.appVersion));
		this.fragment.saveToCache();
		String key = this.fragment.getTipText();
		this.fragment.saveTopIds();
		AppUtil.runOnMainThread(new ApplyRefreshTask(this, key));
		
	}
}
