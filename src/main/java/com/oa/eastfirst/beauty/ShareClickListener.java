/*
 * Forwards a share tap to BeautyAdapter.shareItem for the item captured at bind time. shareItem
 * builds the share URL and then chooses between the login tip and sharing.
 */
package com.oa.eastfirst.beauty;

import android.view.View;

import com.oa.eastfirst.domain.BeautyInfo;

class ShareClickListener implements View.OnClickListener {

    final BeautyAdapter adapter;
    final BeautyInfo info;

    ShareClickListener(BeautyAdapter adapter, BeautyInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.shareItem(info);
    }
}
