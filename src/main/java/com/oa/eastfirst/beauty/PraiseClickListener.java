/*
 * Handles a tap on a row's praise area. It refuses with a toast when the item's URL is already in
 * either the praised or the trampled list, so an item takes at most one of the two votes.
 * Otherwise it records the URL, raises the count in the item and on screen, switches to the filled
 * icon, and reports the vote.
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

class PraiseClickListener implements View.OnClickListener {

    final BeautyAdapter adapter;
    final BeautyInfo info;
    final TextView countView;
    final ImageView iconView;

    PraiseClickListener(BeautyAdapter adapter, BeautyInfo info, TextView countView, ImageView iconView) {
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
        // The URL is recorded before reporting, so a second tap is refused even if the report does
        // not go through.
        adapter.urlCache.addUrl(info.getUrl(), UrlCacheHelper.ZAN);
        info.setPraisecnt(info.getPraisecnt() + 1);
        // The raw count is shown, not passed through formatCount. For example, 12000 becomes
        // "12001" until the row is bound again and reformatted.
        this.countView.setText(String.valueOf(info.getPraisecnt()));
        if (BaseApplication.nightModeEnabled) {
            iconView.setImageResource(R.drawable.beauty_item_parised_night);
        } else {
            iconView.setImageResource(R.drawable.beauty_item_parised);
        }
        // Sends the praise to the zan endpoint with the item's rowkey through UrlCacheHelper's
        // background task.
        adapter.urlCache.reportAction(MainUrls.zanUrl, info.getRowkey());
    }
}
