/*
 * Toggles the subscription for one catalog row when its subscribe view is tapped. A subscribed
 * item goes to the adapter's cancelSubscribe. Otherwise, unless the adapter already holds 50
 * subscribed titles, the item is marked subscribed, added to the adapter's subscribed list and
 * given the cancel icon for day or night mode; CatalogBuilder is then told and a statistics report
 * is sent. Each branch logs button "61", with "0" for cancel and "1" for subscribe.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.account.login.StatReporter;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.SubscribtCatalogInfo;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.helper.ButtonClickLogger;
import com.oa.eastfirst.util.helper.CatalogBuilder;

class SubscribeClickListener implements View.OnClickListener {
    final SubscribtCatalogAdapter adapter;
    final SubscribtCatalogInfo info;
    final SubscribtCatalogAdapter.CatalogViewHolder holder;
    final String title;

    SubscribeClickListener(SubscribtCatalogAdapter subscribtCatalogAdapter, SubscribtCatalogInfo paramSubscribtCatalogInfo,
    	SubscribtCatalogAdapter.CatalogViewHolder paramCatalogViewHolder, String paramString)
    {
      this.adapter = subscribtCatalogAdapter;
      this.info = paramSubscribtCatalogInfo;
        this.holder = paramCatalogViewHolder;
        this.title = paramString;
    }

    public void onClick(View paramView) {

	  // Only the value 1 counts as subscribed here; any other value takes the subscribe path.
	  if (this.info.getIsSubscribt() == 1)
        {
            this.adapter.cancelSubscribe(this.info, this.holder.subscribeView);
            ButtonClickLogger.logButtonClick("61","0");
            return;
        }
        else
        {
            ButtonClickLogger.logButtonClick("61","1");
                // The cap is checked against the whole subscribedTitles list: with 50 entries
                // already present, a tap only shows a toast and leaves the item unsubscribed.
                if (this.adapter.subscribedTitles.size() >= 50) {
                	 AppUtil.showShortToast("亲，订阅条数过多！");
                    return;
                }
                else{

                	// Setting the flag also affects later redraws, because getView reads it to
                	// pick the add or cancel icon for this row.
                	this.info.setSubscribt(1);
	                this.adapter.addSubscribe(this.info);

	                // The restyle mirrors the cancel-icon branch of getView, so the button looks
	                // the same before and after the list next redraws.
	                this.holder.subscribeView.setText("");
	                if (BaseApplication.nightModeEnabled) {
	                  this.holder.subscribeView.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_night));
	                  this.holder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(this.adapter.cancelIconNight, null, null, null);
	                }else{
	                  this.holder.subscribeView.setTextColor(AppUtil.getColor(R.color.sub_catalog_detail_day));
	                  this.holder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(this.adapter.cancelIconDay, null, null, null);
	                }
	                //更新我的订阅
	        		CatalogBuilder.getInstance().addSubscribe(this.adapter.context,info.getType());
	                AppUtil.showShortToast("订阅成功");
	            	// The statistics report passes 1 for a subscribe, where cancelSubscribe passes
	            	// 0, along with the row title captured when the listener was made.
	            	String maintype = info.getMaintype();
	            	//上报统计信息
        			StatReporter.reportStatisticsSingle(MainUrls.orderStatisticsUrl,StatReporter.typetwo,this.title,1,maintype);
                }

        }

    }
}
