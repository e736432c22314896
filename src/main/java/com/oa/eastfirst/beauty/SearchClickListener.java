/*
 * Opens NewsSearchActivity when the list's search control is tapped, passing the tab pager's user
 * channels and other channels as serializable lists. The click is logged first with code "36". The
 * search screen is started for a result with request code 31, so its answer returns to the
 * fragment. The from and type extras are both 0.
 */
package com.oa.eastfirst.beauty;

import android.content.Intent;
import android.os.Bundle;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.NewsSearchActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.RefreshListview;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

import java.util.ArrayList;

/**
 * 搜索按钮点击拦截器
 * */

class SearchClickListener implements RefreshListview.OnSearchListener {

	/**
	 * Refilled from the tab pager on every click and used only to build the bundle.
	 */
	private ArrayList<TitleInfo> userChannels;
	private ArrayList<TitleInfo> otherChannels;
	final BeautyFragment fragment;

	SearchClickListener(BeautyFragment paramBeautyFragment) {
		this.fragment = paramBeautyFragment;
	}

	@Override
	public void onSearchClick() {
		ButtonClickLogger.logButtonClick("36", null);
		Intent intent = new Intent(fragment.getActivity(), NewsSearchActivity.class);
		Bundle bundle = new Bundle();
		userChannels = this.fragment.newsTabPager.ensureUserChannels();
		otherChannels = this.fragment.newsTabPager.computeOtherChannels();

		bundle.putSerializable("userChannelList", userChannels);
		bundle.putSerializable("otherChannelList", otherChannels);
		intent.putExtras(bundle);
		intent.putExtra("from", 0);
		intent.putExtra("type", 0);
		fragment.startActivityForResult(intent, 31);
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}


}
