/*
 * Draws a round tag: a filled circle spanning the view's width, a text label centred in it, and an
 * optional icon near the lower right. The setters only store values for the next onDraw. Each
 * click plays a one-second grow-and-shrink animation, and when it ends the icon is toggled and the
 * view redrawn.
 */
package com.oa.eastfirst.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.com.melnefen.toutiao.R;

@SuppressLint("NewApi")
public class TagCircle extends View implements View.OnClickListener {

	private Paint paint;
	private Bitmap mBitmap;
	
	/**
	 * 关键字标签的背景颜色
	 */
	String colorBackground;

	/**
	 * 关键字字体的大小
	 */
	int textSize;

	/**
	 * 关键字
	 */
	String textCircle;
	
	/**
	 * 是否显示icon
	 */
	boolean  isDraw;
	
	
	/**
	 * 关键字画笔颜色
	 */
	int colorText;

	/**
	 * create an Circle
	 */
	public TagCircle(Context context) {
		this(context, null);
	}

	public TagCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public TagCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint();
		paint.setAntiAlias(true);// defined antialias
		
		// The background must stay a string that Color.parseColor accepts, since it is parsed on
		// every draw.
		colorBackground="#9e9485";
		textSize = 34;
		textCircle = "";
		isDraw=false;
		colorText=Color.WHITE;
		setOnClickListener(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int centerpoint = width / 2;
		// Centre and radius both come from the width, so the circle fits only if the view is at
		// least as tall as it is wide.
		int radius = centerpoint;

		// 1.画背景
		paint.setColor(Color.parseColor(colorBackground));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(centerpoint, centerpoint, radius, paint);
		
		// 2.画文字
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(textSize);
		paint.setColor(colorText);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextAlign(Paint.Align.CENTER);
		//计算文字在屏幕居中显示需要的Y点
		Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
		// top is negative and bottom positive, so this centres the glyph box on the centre line.
		// For width 200, top -32 and bottom 9, the sum is -23, which halves to -11, giving
		// baseline 100 + 11 = 111.
		int baseline=centerpoint - ((metricsInt.bottom + metricsInt.top) / 2);
		canvas.drawText(textCircle, centerpoint,
				baseline, paint);

		if(isDraw){
			if(null==mBitmap){
				// The icon is decoded once, on the first draw that needs it, and then reused.
				mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg3);
			}
			// Width 200 gives baseX 200 - 80 = 120; baseY puts the bitmap's bottom edge on the
			// view's bottom edge.
			int baseX=getWidth()-centerpoint*4/5;
			int baseY=getHeight()-mBitmap.getHeight();
			canvas.drawBitmap(mBitmap, baseX, baseY, paint);
		}
	}

	/**
	 * None of the setters call invalidate, so the caller must trigger a redraw for a change to
	 * show.
	 */
	public void setColorText(int colorText){
		this.colorText=colorText;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setColorBackground(String colorBackground) {
		this.colorBackground = colorBackground;
	} 

	public void setText(String text) {
		this.textCircle = text;
	}

	@Override
	public void onClick(View v) {
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
				this, 
				PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
				PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f)
				).setDuration(1000);
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The toggle happens at the end of the animation, not on click; two quick clicks
				// start two animators and toggle twice.
				isDraw=!isDraw;
				invalidate();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				
			}

			
		});
		animator.start();
		
	}
}
