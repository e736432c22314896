/*
 * Click handler that holds a BeautyAdapter, one BeautyInfo and the ImageView showing its icon. On
 * click it hands the item and that same view to the adapter's toggleFavorite.
 */
package com.oa.eastfirst.adapter;

import android.view.View;
import android.widget.ImageView;

import com.oa.eastfirst.domain.BeautyInfo;

class ImageClickListener implements View.OnClickListener {
    final BeautyAdapter adapter;
    final BeautyInfo info;
    final ImageView iconView;

    ImageClickListener(BeautyAdapter beautyItemClickListener, BeautyInfo store, ImageView iconView) {
        this.adapter = beautyItemClickListener;
        this.info = store;
        this.iconView = iconView;
    }

    public void onClick(View view) {
        this.adapter.toggleFavorite(this.info,this.iconView);
    }
}
