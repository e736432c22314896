package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture only where the mask from createMask() is opaque. The mask is
 * made once per view size, after layout.
 */
public abstract class MaskedImage extends ImageView {

	private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private Bitmap mask;

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract Bitmap createMask();

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0) {
			return;
		}
		// The mask is reused while the view keeps its size. createMask() must return a bitmap of
		// exactly getWidth() x getHeight(), otherwise a new one is made on every draw.
		if (mask == null || mask.getWidth() != width || mask.getHeight() != height) {
			mask = createMask();
		}
		// The layer keeps the DST_IN pass to this view's own pixels. Without it the mask would
		// also clear whatever the parent drew beneath the view.
		int layer = canvas.saveLayer(0, 0, width, height, null);
		super.onDraw(canvas);
		maskPaint.setXfermode(MASK_MODE);
		canvas.drawBitmap(mask, 0, 0, maskPaint);
		maskPaint.setXfermode(null);
		canvas.restoreToCount(layer);
	}
}
