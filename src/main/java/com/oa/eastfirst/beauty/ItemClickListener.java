/*
 * Handles taps on a BeautyFragment's picture list by marking the entry as read, counting a view
 * and opening it in BeautyWebActivity. List positions are one ahead of displayList, so position 0
 * is ignored and lookups use paramInt - 1. Rows of view type 2 or 4 are not opened.
 * ItemRefreshTask redraws the adapter 300 ms later so the read color shows.
 */
package com.oa.eastfirst.beauty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.BeautyWebActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastDayPrefs;
import com.oa.eastfirst.util.ActivityStack;

/**
 * 点击跳转页面的拦截器
 * */
class ItemClickListener implements
AdapterView.OnItemClickListener {

	final BeautyFragment fragment;

	ItemClickListener(BeautyFragment paramBeautyFragment) {
		this.fragment = paramBeautyFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// Position 0 has no displayList entry; position 1 maps to displayList index 0.
		if (paramInt < 1) {
			return;
		}
		if (this.fragment.newsAdapter.getItemViewType(paramInt - 1) == 2) {
			return;
		}
		if (this.fragment.newsAdapter.getItemViewType(paramInt - 1) == 4) {
			return;
		}

		// Same news_ids_cache bookkeeping as the favorites list: the URL is stored alone first,
		// then appended after a comma unless it is already contained.
		String idsCache = EastDayPrefs.getString(AppUtil.getAppContext(), "news_ids_cache", "");
		String id = this.fragment.displayList.get(paramInt - 1).getUrl();
		if (TextUtils.isEmpty(idsCache)) {
			EastDayPrefs.saveString(AppUtil.getAppContext(),"news_ids_cache", id);
		} else if (!idsCache.contains(id)) {
			idsCache += "," + id;
			 EastDayPrefs.saveString(AppUtil.getAppContext(),"news_ids_cache", idsCache);
		}

		// incrementPv receives the unshifted list position.
		fragment.newsAdapter.incrementPv(fragment.displayList,paramInt);
		AppUtil.getMainHandler().postDelayed(new ItemRefreshTask(this), 300L);
		Intent intent = new Intent(AppUtil.getAppContext(),
				BeautyWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ver", DeviceUtil.getVersionName(fragment.getActivity()));
		// idx carries the unshifted list position, so the first entry sends 1.
		bundle.putString("idx", String.valueOf(paramInt));
		bundle.putString("imei", BaseApplication.appVersion);
		bundle.putString("url", fragment.displayList.get(paramInt-1).getUrl());
		bundle.putString("topic", fragment.displayList.get(paramInt-1).getTopic());
		bundle.putString("date", fragment.displayList.get(paramInt-1).getDate());
		// type comes from the fragment's tab, not from the entry.
		String type = fragment.getTitleType();
		bundle.putString("type", type);
		bundle.putString("recommendtype", fragment.displayList.get(paramInt-1).getRecommendtype());
		bundle.putString("imageurl", fragment.displayList.get(paramInt-1).getLbimg().isEmpty() ? ""
				: fragment.displayList.get(paramInt-1).getLbimg().get(0).getSrc());
		intent.putExtra("topnewsinfo", bundle);
		ActivityStack.clear();
		fragment.getActivity().startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}

	
}
