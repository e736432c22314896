/*
 * When a split-word entry is clicked, logs click code "63" and opens NewsSearchActivity for a
 * result with request code 31. It passes the adapter's subscribed and unsubscribed channel lists,
 * the keyword, from = 3 and type = 0, then plays a slide-in-from-right transition. The adapter's
 * context must be an Activity.
 */
package com.oa.eastfirst.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.NewsSearchActivity;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class SearchEntryClickListener implements View.OnClickListener{
	final NewsSearchAdapter.HorizontalSplitWordAdapter holder;
	final String keyword;
	
	SearchEntryClickListener(NewsSearchAdapter.HorizontalSplitWordAdapter holder, String keyword){
		this.holder = holder;
		this.keyword = keyword;
	}
	@Override
	public void onClick(View v) {
		ButtonClickLogger.logButtonClick("63", null);
		Intent intent = new Intent(holder.adapter.context,
				NewsSearchActivity.class);

		
		// The receiving screen reads these values by the keys "userChannelList",
		// "otherChannelList", "key", "from" and "type".
		Bundle bundle = new Bundle();
		bundle.putSerializable("userChannelList", holder.adapter.subscribedList);
		bundle.putSerializable("otherChannelList", holder.adapter.unsubscribedList);
		bundle.putString("key",keyword);
		bundle.putInt("from", 3);
		bundle.putInt("type", 0);
		
		intent.putExtras(bundle);
		
		((Activity) holder.adapter.context).startActivityForResult(intent,
				31);
		((Activity) holder.adapter.context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	
}
