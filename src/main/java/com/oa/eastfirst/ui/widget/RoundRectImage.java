/*
 * Supplies MaskedImage with a rounded-rectangle mask. createMask draws an opaque black rounded
 * rectangle covering the view's current size, using radius for the corners.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundRectImage extends MaskedImage
{
    /**
     * Corner radius in pixels. Only the attribute-set constructor sets it, to 5 dp using the
     * system display density; the other constructors leave 0, which draws square corners.
     */
    float radius = 0;
    
    public RoundRectImage(Context context)
    {
        super(context);
    }
    
    public RoundRectImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.radius = 5 * Resources.getSystem().getDisplayMetrics().density;
    }
    
    public RoundRectImage(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    public Bitmap createMask()
    {
        // Uses the current width and height, so it needs a laid-out view; Bitmap.createBitmap
        // throws when either size is 0.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        
        paint.setColor(0xff000000);
        float width = getWidth();
        float height = getHeight();
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius,
            paint);
        return mask;
    }
}
