/*
 * Handles a tap on a row's trample area. It refuses with a toast when the item's URL is already in
 * the praised or trampled list, so each item takes at most one vote. Otherwise it records the URL
 * under CAI, raises the trample count in the item and on screen, switches to the filled icon, and
 * reports the vote.
 */
package com.oa.eastfirst.beauty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.config.MainUrls;
import com.oa.eastfirst.domain.BeautyInfo;
import com.oa.eastfirst.util.AppUtil;

class TrampleClickListener implements View.OnClickListener {

    final BeautyAdapter adapter;
    final BeautyInfo info;
    final TextView countView;
    final ImageView iconView;

    TrampleClickListener(BeautyAdapter adapter, BeautyInfo info, TextView countView, ImageView iconView) {
        this.adapter = adapter;
        this.info = info;
        this.countView = countView;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        boolean zaned = adapter.urlCache.containsUrl(info.getUrl(), UrlCacheHelper.ZAN);
        boolean caied = adapter.urlCache.containsUrl(info.getUrl(), UrlCacheHelper.CAI);
        if (zaned){
            AppUtil.showShortToast(AppUtil.getString(R.string.you_have_prarised));
            return;
        }else if (caied){
            AppUtil.showShortToast(AppUtil.getString(R.string.you_have_trampled));
            return;
        }
        // Recording first makes any repeated tap on praise or trample hit the refusal branch
        // above, whatever happens to the report.
        adapter.urlCache.addUrl(info.getUrl(), UrlCacheHelper.CAI);
        info.setTramplecnt(info.getTramplecnt() + 1);
        // The raw count is shown without formatCount, so 10000 displays as "10001" until the row
        // is bound again.
        this.countView.setText(String.valueOf(info.getTramplecnt()));
        if (BaseApplication.nightModeEnabled) {
            iconView.setImageResource(R.drawable.beauty_item_trampled_night);
        } else {
            iconView.setImageResource(R.drawable.beauty_item_trampled);
        }
        // Sends the trample to the cai endpoint with the item's rowkey through UrlCacheHelper's
        // background task.
        adapter.urlCache.reportAction(MainUrls.caiUrl, info.getRowkey());
    }
}
