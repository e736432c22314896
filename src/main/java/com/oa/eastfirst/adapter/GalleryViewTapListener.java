/*
 * Forwards view taps reported by PhotoViewAttacher to the ImageGalleryAdapter's clickListener,
 * logging each one, so they behave like clicks on the gallery view.
 */
package com.oa.eastfirst.adapter;

import android.util.Log;
import android.view.View;

import com.oa.eastfirst.ui.widget.quickviewpage.photoview.PhotoViewAttacher;

class GalleryViewTapListener implements PhotoViewAttacher.OnViewTapListener {
	
	final ImageGalleryAdapter adapter;
	
	GalleryViewTapListener(ImageGalleryAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		Log.e("tag","view tap======>");
		this.adapter.clickListener.onClick(view);
	}

}
