/*
 * Handles a tap on a row of the subscribed news list and works on displayList. It ignores position
 * 0, any tap while the list offset exceeds 20, and rows of view type 0 or 5. Otherwise it adds the
 * item's url to the comma-joined "news_ids_cache" preference, schedules an adapter redraw after
 * 300 ms, and starts NewsDetailActivity from the fragment with a "topnewsinfo" bundle tagged
 * "from" = "subfragment".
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

class SubscribeItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeNewsFragment fragment;
    SubscribeItemClickListener(SubscribeNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap is dropped whenever getOffset() returns more than 20: an offset of 21 returns
        // here, while 20 goes through.
        if (position < 1 || fragment.listView.getOffset() > 20) {
            return;
        }
        // The view type is read at position - 1, the same index used for displayList.
        if (fragment.adapter.getItemViewType(position - 1) == 0) {
            return;
        } else if (fragment.adapter.getItemViewType(position - 1) == 5) {
            return;
        } else {
            String mCachedIds = EastDayPrefs.getString(AppUtil.getAppContext(),
                    "news_ids_cache", "");
            String newsId = fragment.displayList.get(position - 1).getUrl();
            if (TextUtils.isEmpty(mCachedIds)) {
                // 保存url作为newsIds
                EastDayPrefs.saveString(AppUtil.getAppContext(),
                        "news_ids_cache", newsId);
            } else {
                // A substring test: a url already contained in the joined cache string is not
                // appended a second time.
                if (!mCachedIds.contains(newsId)) {
                    String ids_cache = mCachedIds + "," + newsId;
                    // 保存url作为newsIds
                    EastDayPrefs.saveString(AppUtil.getAppContext(),
                            "news_ids_cache", ids_cache);
                }
            }
            // The redraw runs 300 ms later on the main handler, after the cache write.
            AppUtil.getMainHandler().postDelayed(new SubscribeNotifyAdapterRunnable(this), 300);
            // 跳转至新闻详情
            Intent intent = new Intent(AppUtil.getAppContext(), NewsDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ver", DeviceUtil.getVersionName(fragment.activity));
            // "idx" is the raw list position; position 4 sends "4" for displayList item 3.
            bundle.putString("idx", String.valueOf(position));
            bundle.putString("imei", BaseApplication.appVersion);
            bundle.putString("url",
                    fragment.displayList.get(position - 1).getUrl());
            // The topic field is filled from the item's title.
            bundle.putString("topic", fragment.displayList.get(position - 1).getTitle());
            bundle.putString("date", fragment.displayList.get(position - 1).getDate());
            bundle.putString("type", fragment.getTitleType());
            // Reads the first image; an item with no images sends an empty image url.
            bundle.putString("imageurl",
                    fragment.displayList.get(position - 1).getImgList().isEmpty() ? ""
                            : fragment.displayList.get(position - 1).getImgList().get(0).getSrc());
            // Only this listener adds a "from" extra to the bundle.
            bundle.putString("from", "subfragment");
            intent.putExtra("topnewsinfo", bundle);
            ActivityStack.clear();
            // The tapped item is stored through setTopNewsFromSearch before the detail activity
            // starts.
            FavoritesDao.getInstance(fragment.activity).setTopNewsFromSearch(
                    fragment.displayList.get(position - 1));

            // The plain startActivity call requests no result.
            fragment.startActivity(intent);
            // Applies the slide-in-right and slide-out-left animations to the launch just made.
            fragment.activity.overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }
    }
}
