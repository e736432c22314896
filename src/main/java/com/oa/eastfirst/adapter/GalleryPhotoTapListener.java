/*
 * Forwards photo taps reported by PhotoViewAttacher to the ImageGalleryAdapter's clickListener,
 * logging each one, so a tap on the photo acts as a click.
 */
package com.oa.eastfirst.adapter;

import android.util.Log;
import android.view.View;

import com.oa.eastfirst.ui.widget.quickviewpage.photoview.PhotoViewAttacher;

class GalleryPhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener{
	
	final ImageGalleryAdapter adapter;
	
	GalleryPhotoTapListener(ImageGalleryAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		Log.e("tag","photo tap========>");
		this.adapter.clickListener.onClick(view);
	}

}
