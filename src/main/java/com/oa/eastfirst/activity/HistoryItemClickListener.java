/*
 * Opens a clicked reading-history entry. It copies only the URL and topic into a fresh
 * TopNewsInfo. URLs under the beauty-site prefix go to openBeautyWeb; every other entry, including
 * one with an empty URL, goes to openNewsDetail.
 */
package com.oa.eastfirst.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.oa.eastfirst.domain.TopNewsInfo;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

    final HistoryReadActivity activity;

    HistoryItemClickListener(HistoryReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        TopNewsInfo mData = new TopNewsInfo();
        mData.setUrl(activity.historyItems.get(position).getUrl());
        mData.setTopic(activity.historyItems.get(position).getTopic());
        if (!TextUtils.isEmpty(mData.getUrl()) && mData.getUrl().startsWith("http://news.example/meinv")) {
            //美女站
            activity.openBeautyWeb(mData);
        } else {
            activity.openNewsDetail(mData);
        }
    }
}
