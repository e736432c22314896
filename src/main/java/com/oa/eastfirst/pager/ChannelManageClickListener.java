/*
 * Opens the channel management screen from the news pager's arrow, handing it the pager's current
 * tab list and remaining channels.
 */
package com.oa.eastfirst.pager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.ChannelManageActivity;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

class ChannelManageClickListener implements View.OnClickListener {

    private final NewsTabPager pager;

    ChannelManageClickListener(NewsTabPager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        ButtonClickLogger.logButtonClick("13", null);
        pager.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        Intent intent = new Intent(pager.activity, ChannelManageActivity.class);
        Bundle bundle = new Bundle();
        // Both lists travel as Serializable extras under these two keys, which the receiving
        // screen must read by the same names.
        bundle.putSerializable("userChannelList", pager.userChannels);
        bundle.putSerializable("otherChannelList", pager.otherChannels);
        intent.putExtras(bundle);
        // Started for a result with request code 60, so the outcome comes back through the host
        // activity's result handling.
        pager.activity.startActivityForResult(intent, 60);
    }

}
