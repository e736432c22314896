/*
 * Builds a new PhotoView for each gallery page, loads that image's src into it through ImageLoader
 * and adds it to the pager at full size. The PhotoView itself is returned as the page key and
 * removed again on destroy. Taps go through GalleryPhotoTapListener and GalleryViewTapListener,
 * which are given this adapter.
 */
package com.oa.eastfirst.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.oa.eastfirst.domain.Image;
import com.oa.eastfirst.ui.widget.quickviewpage.photoview.PhotoView;
import com.oa.eastfirst.util.ImageLoader;

import java.util.List;

/**
 * One zoomable photo per page of the image gallery. A tap on the photo or beside it goes to
 * clickListener.
 */
public class ImageGalleryAdapter extends PagerAdapter {

	private final Context context;
	private final List<Image> images;
	public View.OnClickListener clickListener;

	public ImageGalleryAdapter(Context context, List<Image> images) {
		this.context = context;
		this.images = images;
	}

	public void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		photoView.setOnPhotoTapListener(new GalleryPhotoTapListener(this));
		photoView.setOnViewTapListener(new GalleryViewTapListener(this));
		// The list must hold an entry at every position the pager asks for.
		ImageLoader.displayImage(context, images.get(position).getSrc(), photoView);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key is the view itself, so identity comparison matches them.
		return view == object;
	}
}
