package com.oa.eastfirst.ui.widget.ecogallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of EcoGallery: a ViewGroup whose children come from an adapter, with a selected position
 * and the item click and item selection listeners.
 */
public abstract class EcoGalleryAdapterView<T extends Adapter> extends ViewGroup {

	private OnItemClickListener onItemClickListener;
	private OnItemSelectedListener onItemSelectedListener;

	public interface OnItemClickListener {
		void onItemClick(EcoGalleryAdapterView<?> parent, View view, int position, long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(EcoGalleryAdapterView<?> parent, View view, int position, long id);

		void onNothingSelected(EcoGalleryAdapterView<?> parent);
	}

	public EcoGalleryAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	protected void performItemClick(View view, int position) {
		if (onItemClickListener != null) {
			// The reported id comes from the adapter, so an adapter must be set when a listener
			// is. In EcoGallery the child index equals the adapter position.
			onItemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
		}
	}

	/** Reports position as selected, or that nothing is when it is negative. */
	protected void fireSelected(View view, int position) {
		if (onItemSelectedListener == null) {
			return;
		}
		// A negative position means nothing is selected; the view argument is not used then.
		if (position < 0) {
			onItemSelectedListener.onNothingSelected(this);
		} else {
			onItemSelectedListener.onItemSelected(this, view, position, getAdapter().getItemId(position));
		}
	}
}
