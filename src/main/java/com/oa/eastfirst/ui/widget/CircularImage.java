/*
 * Supplies the mask shape for MaskedImage: createMask draws an opaque black, anti-aliased oval
 * that fills the view's current width and height on a new ARGB_8888 bitmap, leaving the corners
 * transparent. It needs a laid-out view, because a zero width or height makes Bitmap.createBitmap
 * throw.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Bitmap createMask() {
		Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(0xff000000);
		float width = getWidth();
		float height = getHeight();
		RectF rectF = new RectF(0,0,width,height);
        canvas.drawOval(rectF, paint);
        return mask;
	}

}
