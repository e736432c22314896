package com.oa.eastfirst.ui.widget.quickviewpage.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView drawn through a matrix. The picture is first fitted to the view
 * (base matrix); pinching scales it between MIN_SCALE and MAX_SCALE around the fingers, a double
 * tap switches between MID_SCALE and the fitted size, and dragging moves it without letting an
 * edge come inside the view. While the picture cannot move further in the drag's direction the
 * parent (a ViewPager) may take the drag. A single tap is reported as a photo tap when it hits the
 * picture (with the point as fractions of the picture) and as a view tap otherwise.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

	/**
	 * Scales are relative to the fitted picture, where 1 is the fitted size.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	private final ImageView imageView;
	/**
	 * baseMatrix fits the picture and suppMatrix holds zoom and pan. drawMatrix is base followed
	 * by supp and is what is drawn.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final float[] values = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;
	private OnPhotoTapListener photoTapListener;
	private OnViewTapListener viewTapListener;

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Without claiming DOWN, GestureDetector delivers no scroll or tap callbacks.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning pauses while a pinch runs, so the two do not fight.
				if (!scaleDetector.isInProgress()) {
					drag(-distanceX, -distanceY);
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tap(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// From 2.5 a double tap goes back to 1.0; from 1.0 it goes to 1.75.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				zoom(target / getScale(), e.getX(), e.getY());
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// A pinch may go down to 0.75 and springs back on release. For example, 1.2 x 0.5
				// = 0.6 is held at 0.75.
				float target = Math.max(MIN_SCALE * 0.75f, Math.min(MAX_SCALE, scale * factor));
				// postScale multiplies, so the factor is the target divided by the current scale.
				zoom(target / scale, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		this.photoTapListener = listener;
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		this.viewTapListener = listener;
	}

	/** Fits a new picture or a resized view again, at the fitted size. */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		int width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		// Resetting supp drops any zoom and pan the user made.
		baseMatrix.reset();
		suppMatrix.reset();
		// Without a drawable with size, or a view with size, base stays identity.
		if (drawable != null && width > 0 && height > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF target = new RectF(0, 0, width, height);
			// Keeps the aspect ratio and centres the picture. A 1000x500 picture in 400x400 scales
			// by 0.4 to 400x200, with its top at 100.
			baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ViewParent parent = view.getParent();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (parent != null) {
				// Keeps the ViewPager parent from taking the gesture. drag() gives it back at an
				// edge.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A pinch released below the fitted size snaps back to it around the view's centre.
			if (getScale() < MIN_SCALE) {
				zoom(MIN_SCALE / getScale(), view.getWidth() / 2f, view.getHeight() / 2f);
			}
			break;
		}
		// Both detectors see every event. Returning true keeps the whole gesture coming to this
		// listener.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private void drag(float dx, float dy) {
		// applyMatrix undoes the part of the move that would open a gap, so at an edge the picture
		// stays put.
		suppMatrix.postTranslate(dx, dy);
		applyMatrix();
		RectF rect = getDisplayRect();
		ViewParent parent = imageView.getParent();
		if (rect != null && parent != null) {
			// At the left edge a drag to the right (or at the right edge one to the left) goes on
			// to the parent.
			boolean atLeft = rect.left >= 0;
			boolean atRight = rect.right <= imageView.getWidth();
			if ((atLeft && dx > 0) || (atRight && dx < 0)) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	private void zoom(float factor, float focusX, float focusY) {
		suppMatrix.postScale(factor, factor, focusX, focusY);
		applyMatrix();
	}

	private void tap(float x, float y) {
		RectF rect = getDisplayRect();
		if (rect != null && rect.contains(x, y)) {
			if (photoTapListener != null) {
				// The point is reported as fractions of the picture: on a picture spanning 0 to
				// 400, x 100 gives 0.25.
				photoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
			}
		} else if (viewTapListener != null) {
			viewTapListener.onViewTap(imageView, x, y);
		}
	}

	private float getScale() {
		suppMatrix.getValues(values);
		// This stays the true scale even with skew; here it equals MSCALE_X.
		return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
				+ values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
	}

	/** The picture's bounds in view coordinates, or null without a picture. */
	private RectF getDisplayRect() {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Keeps the picture against the view's edges: centred on an axis where it is smaller than the
	 * view, otherwise with no gap at either side, then draws it.
	 */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = offset(rect.left, rect.right, imageView.getWidth());
			float dy = offset(rect.top, rect.bottom, imageView.getHeight());
			if (dx != 0 || dy != 0) {
				// The correction goes into suppMatrix, so the next gesture starts from the clamped
				// position.
				suppMatrix.postTranslate(dx, dy);
				drawMatrix.set(baseMatrix);
				drawMatrix.postConcat(suppMatrix);
			}
		}
		imageView.setImageMatrix(drawMatrix);
	}

	/**
	 * A 200-long picture at 50 in 400 moves by 50, to 100, which centres it. An 800-long picture
	 * at 30 moves by -30. One ending at 350 moves by 50.
	 */
	private static float offset(float start, float end, int size) {
		float length = end - start;
		if (length <= size) {
			return (size - length) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}
}
