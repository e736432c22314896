/*
 * Toggles the subscription for a search keyword from a search result's button. Each click first
 * logs a button code chosen by the adapter's sourceType and channelType. If the adapter is already
 * subscribed, it unsubscribes. If not, it checks the 50-subscription limit, marks the adapter
 * subscribed, subscribes to the news title, changes the button label, records the subscription
 * with CatalogBuilder and reports statistics.
 */
package com.oa.eastfirst.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.NewsSearchInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.ValidationUtils;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.CatalogBuilder;

class SearchSubscribeClickListener implements View.OnClickListener {
	final NewsSearchAdapter adapter;
	final TextView button;
	final NewsSearchInfo.NewsData newsData;
	final String keyword;

	SearchSubscribeClickListener(NewsSearchAdapter adapter, String keyword, TextView button, NewsSearchInfo.NewsData newsData) {
		this.adapter = adapter;
		this.keyword = keyword;
		this.button = button;
		this.newsData = newsData;
	}

	@Override
	public void onClick(View v) {
		int type;
		// Log codes: sourceType 1 gives "70" and 3 gives "66". Any other value gives "39" when
		// channelType is empty and "65" when it is set. The second argument is "0" for unsubscribe
		// and "1" for subscribe.
		if (adapter.subscribed) {
			if (adapter.sourceType == 1) {
				ButtonClickLogger.logButtonClick("70", "0");
			} else if (adapter.sourceType == 3) {
				ButtonClickLogger.logButtonClick("66", "0");
			} else {
				if(TextUtils.isEmpty(adapter.channelType)){
					ButtonClickLogger.logButtonClick("39", "0");
				}else{
					ButtonClickLogger.logButtonClick("65", "0");
				}
			}
			adapter.unsubscribe(keyword,button);

		} else {
			if (adapter.sourceType == 1) {
				ButtonClickLogger.logButtonClick("70", "1");
			} else if (adapter.sourceType == 3) {
				ButtonClickLogger.logButtonClick("66", "1");
			} else {
				if(TextUtils.isEmpty(adapter.channelType)){
					ButtonClickLogger.logButtonClick("39", "1");
				}else{
					ButtonClickLogger.logButtonClick("65", "1");
				}
			}
			// With 50 or more subscriptions this shows a toast and returns before any state
			// changes. The click is still logged above.
			if (adapter.subscribedList.size() >= 50) {
				AppUtil.showShortToast("亲，订阅条数过多！");
				return;
			}

			// The adapter flag is set here, and the title of newsData is subscribed, not the
			// keyword. The keyword is used only in the statistics report below.
			adapter.subscribed = true;
			adapter.subscribe(newsData.getTitle() );

			button.setText("取消");

			CatalogBuilder.getInstance().addSubscribe(adapter.context, ValidationUtils.toPinyin(newsData.getTitle()));
			AppUtil.showShortToast("订阅成功");
			// The statistics type depends on sourceType: 3 sends StatReporter.Failure, 1 sends 1,
			// and any other value sends StatReporter.type.
			if (adapter.sourceType == 3) {
				type = StatReporter.Failure;
				StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl,
						type,keyword,1,"");
			} else if (adapter.sourceType == 1) {
				type =1;
				StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl,
						type,keyword,1,"");
			} else {
				type = StatReporter.type;
				StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl,
						type,keyword,1,"");
			}



		}
	}

	
	
}
