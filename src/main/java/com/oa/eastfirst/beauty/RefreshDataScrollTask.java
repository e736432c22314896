/*
 * Refreshes the fragment's data and then scrolls its list to the top. It marks the fragment as
 * loading, fetches a refresh page, caches it, computes the tip text and saves the top ids. It then
 * hands the tip to ScrollToTopTask through runOnMainThread.
 */
package com.oa.eastfirst.beauty;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

import java.util.List;

/**
 * 跳转结束滚动到顶部刷新任务
 * 
 *
 */

class RefreshDataScrollTask implements Runnable {

	final BeautyFragment fragment;	
	RefreshDataScrollTask(BeautyFragment paramBeautyFragment) {
		this.fragment =paramBeautyFragment;
	}

	@Override
	public void run() {
		this.fragment.setLoading(true);
		
		this.fragment.data = (List)this.fragment.beautyProtocol.getData("", "refresh", "123",BaseApplication.appVersion);
		this.fragment.saveToCache();
		String key = this.fragment.getTipText();
		this.fragment.saveTopIds();
		AppUtil.runOnMainThread(new ScrollToTopTask(this,key));
		
	}
}
