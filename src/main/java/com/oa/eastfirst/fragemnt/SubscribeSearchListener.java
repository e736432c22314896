/*
 * Opens NewsSearchActivity when the refresh list's search entry is tapped. It logs button id "36"
 * and puts the user's channels and the other channels from the fragment's callback into the
 * intent. It then starts the search for request code 31 with a slide animation.
 */
package com.oa.eastfirst.fragemnt;

import android.content.Intent;
import android.os.Bundle;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.activity.NewsSearchActivity;
import com.oa.eastfirst.domain.TitleInfo;
import com.oa.eastfirst.ui.widget.RefreshListview;
import com.oa.eastfirst.util.helper.ButtonClickLogger;

import java.util.ArrayList;

class SubscribeSearchListener implements RefreshListview.OnSearchListener {
    final SubscribeNewsFragment fragment;
    SubscribeSearchListener(SubscribeNewsFragment fragment) { this.fragment = fragment; }

    @Override
    public void onSearchClick() {
        ButtonClickLogger.logButtonClick("36", null);
        Intent i = new Intent(fragment.activity, NewsSearchActivity.class);
        Bundle bundle = new Bundle();
        // Both lists go into the bundle as Serializable, so their TitleInfo elements must
        // serialize.
        ArrayList<TitleInfo> myChannel = fragment.callback.ensureUserChannels();
        ArrayList<TitleInfo> otherChannel = fragment.callback.computeOtherChannels();
        bundle.putSerializable("userChannelList", myChannel);
        bundle.putSerializable("otherChannelList", otherChannel);
        i.putExtras(bundle);
        // "from" and "type" are both sent as int 0.
        i.putExtra("from", 0);
        i.putExtra("type", 0);
        // Started from the fragment, so the result for request code 31 is delivered to the
        // fragment.
        fragment.startActivityForResult(i, 31);
        fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
