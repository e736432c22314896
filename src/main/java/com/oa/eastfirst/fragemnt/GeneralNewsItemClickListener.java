/*
 * Handles a tap on a row of the general news list. Position 0 and rows whose adapter view type is
 * 0 or 5 are ignored. For any other row it adds the item's url to the comma-joined
 * "news_ids_cache" preference, schedules an adapter redraw 300 ms later, and opens
 * NewsDetailActivity with the item's fields in a "topnewsinfo" bundle. List positions run one
 * ahead of newsList indexes, so each lookup uses position - 1. The adapter, newsList and
 * mainActivity are read straight from the shared fragment.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.NewsDetailActivity;
import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.database.FavoritesDao;
import com.oa.eastfirst.util.ActivityStack;
import com.oa.eastfirst.util.AppUtil;
import com.oa.eastfirst.util.DeviceUtil;
import com.oa.eastfirst.util.EastDayPrefs;

class GeneralNewsItemClickListener implements AdapterView.OnItemClickListener {
    final GeneralNewsFragment fragment;
    GeneralNewsItemClickListener(GeneralNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 has no newsList entry; position 1 maps to newsList index 0.
        if (position < 1) {
            return;
        }
        // The view type is read at position - 1, the same index used for newsList, and type 0 and
        // type 5 rows open nothing.
        if (fragment.adapter.getItemViewType(position - 1) == 0 || fragment.adapter.getItemViewType(position - 1) == 5) {
            return;
        } else {
            String mCachedIds = EastDayPrefs.getString(AppUtil.getAppContext(),
                    "news_ids_cache", "");
            String newsId = fragment.newsList.get(position - 1).getUrl();
            if (TextUtils.isEmpty(mCachedIds)) {
                // 保存url作为newsIds
                EastDayPrefs.saveString(AppUtil.getAppContext(),
                        "news_ids_cache", newsId);
            } else {
                // contains is a substring test on the whole joined string, so a url already inside
                // the cache is not appended again; e.g. with cache "a/1,b/2" a tap on "a/1" leaves
                // it unchanged.
                if (!mCachedIds.contains(newsId)) {
                    String ids_cache = mCachedIds + "," + newsId;
                    // 保存url作为newsIds
                    EastDayPrefs.saveString(AppUtil.getAppContext(),
                            "news_ids_cache", ids_cache);
                }
            }
            // The redraw runs on the main handler 300 ms after the cache has been written, so rows
            // can reflect the updated ids.
            AppUtil.getMainHandler().postDelayed(new GeneralNotifyAdapterRunnable(this), 300);
            // 跳转至新闻详情
            Intent intent = new Intent(AppUtil.getAppContext(), NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ver", DeviceUtil.getVersionName(fragment.mainActivity));
            // "idx" carries the raw list position, not the newsList index: a tap at position 3
            // sends "3" for newsList item 2.
            bundle.putString("idx", String.valueOf(position));
            // The "imei" key is filled with BaseApplication.appVersion.
            bundle.putString("imei", BaseApplication.appVersion);
            bundle.putString("url", fragment.newsList.get(position - 1).getUrl());
            bundle.putString("topic", fragment.newsList.get(position - 1).getTopic());
            bundle.putString("date", fragment.newsList.get(position - 1).getDate());
            bundle.putString("type", fragment.getTitleType());
            bundle.putString("recommendtype",
                    fragment.newsList.get(position - 1).getRecommendtype());
            // The image url is taken from the first entry of the item's getMiniimg() list.
            bundle.putString("imageurl",
                    fragment.newsList.get(position - 1).getMiniimg().get(0).getSrc());
            intent.putExtra("topnewsinfo", bundle);
            ActivityStack.clear();
            // The tapped item is stored through setTopNews before the detail activity is started.
            FavoritesDao.getInstance(fragment.mainActivity).setTopNews(
                    fragment.newsList.get(position - 1));
            // Because mainActivity starts it, the result for request code progressThreshold goes
            // to the activity, not to this fragment.
            fragment.mainActivity.startActivityForResult(intent,
                    NewsDetailActivity.progressThreshold);
            fragment.mainActivity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }
}
