/*
 * Click handler tied to one BeautyInfo row: a click, whatever view fired it, passes that stored
 * item to the owning BeautyAdapter's prepareShare.
 */
package com.oa.eastfirst.adapter;

import android.view.View;

import com.oa.eastfirst.domain.BeautyInfo;

  class BeautyClickListener implements View.OnClickListener {
      final BeautyAdapter adapter;
      final BeautyInfo info;

      BeautyClickListener(BeautyAdapter paramBeautyAdapter2, BeautyInfo paramBeautyInfo)
      {
  	        this.adapter = paramBeautyAdapter2;
  	        this.info = paramBeautyInfo;
  	        return;
      }

      public void onClick(View paramView)
      {
  	        this.adapter.prepareShare(this.info);
  	        return;
      }
  }
