/*
 * Click handler that lets an item URL be praised once. It checks the adapter's urlStateCache under
 * both "zan_url_cache" and "cai_url_cache", so an item already praised or trampled only gets a
 * toast. Otherwise it records the URL under "zan_url_cache", raises the praise count in the model
 * and on screen, sets the praised icon for day or night mode, and reports the row key to
 * MainUrls.zanUrl.
 */
package com.oa.eastfirst.adapter;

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
    
    PraiseClickListener(BeautyAdapter beautyAdapter, BeautyInfo store,TextView countView, ImageView iconView) {
    			adapter = beautyAdapter;
    			info = store;
    			this.countView = countView;
    			this.iconView = iconView;
    }

    public void onClick(View view) {
    	boolean flag_praisecnt = adapter.urlStateCache.containsUrl(info.getUrl(),"zan_url_cache");
		boolean flag_tramplecnt = adapter.urlStateCache.containsUrl(info.getUrl(),"cai_url_cache");
		// The praise check comes first, so a URL found under both keys gets the praised message.
		if(flag_praisecnt){
			AppUtil.showShortToast(AppUtil.getString(R.string.you_have_prarised));
			return;
		}else if(flag_tramplecnt){
			AppUtil.showShortToast(AppUtil.getString(R.string.you_have_trampled));
			return;
		}else {
			adapter.urlStateCache.addUrl(info.getUrl(),"zan_url_cache");
			// Example: a praise count of 4 becomes 5 in the BeautyInfo, and the TextView then
			// shows "5".
			info.setPraisecnt(info.getPraisecnt()+1);
  			countView.setText(String.valueOf(info.getPraisecnt()));
  			if (BaseApplication.nightModeEnabled) {
  				iconView.setImageResource(R.drawable.beauty_item_parised_night);
			}else {
				iconView.setImageResource(R.drawable.beauty_item_parised);
			}
			adapter.urlStateCache.reportAction(MainUrls.zanUrl,info.getRowkey());
		}
    }
}
