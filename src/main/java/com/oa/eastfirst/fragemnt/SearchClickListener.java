/*
 * Opens the news search screen from the list's search bar, passing the user's channels and the
 * remaining channels as serializable extras along with from and type set to 0. The activity is
 * started for a result with request code 31, so its answer comes back to the fragment.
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

 class SearchClickListener implements RefreshListview.OnSearchListener {
     final GeneralNewsFragment fragment;

     SearchClickListener(GeneralNewsFragment fragment) {
         this.fragment = fragment;
     }

     private ArrayList<TitleInfo> userChannels;
     private ArrayList<TitleInfo> otherChannels;

     @Override
     public void onSearchClick() {
         ButtonClickLogger.logButtonClick("36", null);
         Intent intent = new Intent(fragment.getActivity(),
                 NewsSearchActivity.class);
         Bundle bundle = new Bundle();
         // Both lists are read fresh from the pager on every click and kept in the fields
         // afterward.
         userChannels = fragment.callback.ensureUserChannels();
         otherChannels = fragment.callback.computeOtherChannels();
         bundle.putSerializable("userChannelList", userChannels);
         bundle.putSerializable("otherChannelList", otherChannels);
         intent.putExtras(bundle);
         intent.putExtra("from", 0);
         intent.putExtra("type", 0);
         fragment.startActivityForResult(intent, 31);
         // The slide animation is set on the hosting activity right after the start call, so the
         // new screen enters from the right.
         fragment.mainActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
     }
 }
