/*
 * Handles a tap on a subscribed row, the reverse of SubscribeListener: it clears the selected
 * flag, moves the TitleInfo from the subscribed list to the front of the recommend list, and
 * reports with flag 0.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.Toast;

import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.MToast;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class UnsubscribeListener implements View.OnClickListener {
	final SubscribeAdapter adapter;
	final TitleInfo info;

	UnsubscribeListener(SubscribeAdapter adapter, TitleInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		info.setSelected(0);
		info.setShowbadge(true);
		// notifyDataSetChanged only schedules a relayout, so the list edits below are in place by
		// the time the rows rebind.
		adapter.notifyDataSetChanged();
		adapter.subscribedList.remove(info);
		adapter.recommendList.add(0, info);
		MToast.showToast(adapter.context, "取消订阅", Toast.LENGTH_SHORT);
		ButtonClickLogger.logButtonClick("85", "0");
		// 调用接口
		StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl, 1,
				info.getName(), 0, "");
	}
}
