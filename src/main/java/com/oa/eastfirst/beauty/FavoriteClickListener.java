/*
 * Forwards a favourite tap to BeautyAdapter.toggleFavorite with the item and icon captured when
 * the row was bound, so the icon it updates belongs to that row.
 */
package com.oa.eastfirst.beauty;

import android.view.View;
import android.widget.ImageView;

import com.oa.eastfirst.domain.BeautyInfo;

class FavoriteClickListener implements View.OnClickListener {

    final BeautyAdapter adapter;
    final BeautyInfo info;
    final ImageView iconView;

    FavoriteClickListener(BeautyAdapter adapter, BeautyInfo info, ImageView iconView) {
        this.adapter = adapter;
        this.info = info;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        adapter.toggleFavorite(info, iconView);
    }
}
