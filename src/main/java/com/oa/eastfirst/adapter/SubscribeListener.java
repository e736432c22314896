/*
 * Handles a tap on a not-yet-subscribed row: it moves the row's TitleInfo from the adapter's
 * recommend list into its subscribed list, then shows a toast and reports the action with flag 1.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.Toast;

import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class SubscribeListener implements View.OnClickListener {
	final SubscribeAdapter adapter;
	final TitleInfo info;

	SubscribeListener(SubscribeAdapter adapter, TitleInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// Caps the subscribed list at 50 entries; at that size the tap only shows a toast.
		if (adapter.subscribedList.size() >= 50) {
			AppUtil.showShortToast("亲，订阅条数过多！");
			return;
		}
		if (!adapter.subscribedList.contains(info)) {
			info.setSelected(1);
			info.setShowbadge(true);
			adapter.notifyDataSetChanged();
			// Inserts at index 2, which needs the subscribed list to hold at least two entries
			// already, or ArrayList.add throws IndexOutOfBoundsException.
			adapter.subscribedList.add(2, info);
			adapter.recommendList.remove(info);
			MToast.showToast(adapter.context, "订阅成功", Toast.LENGTH_SHORT);
			ButtonClickLogger.logButtonClick("85", "1");
			// 调用接口
			StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl, 1,
					info.getName(), 1, "");
		}
	}
}
