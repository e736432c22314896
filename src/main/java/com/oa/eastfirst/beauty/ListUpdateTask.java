/*
 * Loads the next page for a fragment that already shows entries and passes it to the fragment's
 * AppendTask through runOnMainThread; with an empty display list it does nothing.
 */
package com.oa.eastfirst.beauty;

import com.oa.eastfirst.util.AppUtil;

import java.util.List;

class ListUpdateTask implements Runnable {

	final BeautyFragment fragment;
	ListUpdateTask(BeautyFragment paramBeautyFragment) {
		this.fragment = paramBeautyFragment;
	}

	@Override
	public void run() {
		if (this.fragment.displayList.size() - 1 >= 0) {
			List localList = this.fragment.loadNextPage();
			AppUtil.runOnMainThread(this.fragment.new AppendTask(localList));
		}	
	}

}
