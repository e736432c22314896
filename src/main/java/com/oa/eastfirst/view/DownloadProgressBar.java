/*
 * Draws a download button whose filled part grows with progress over a lighter background. A
 * centred label is chosen by state, and a percentage appears near the right edge in states other
 * than ready and complete. Callers set the maximum, progress and state, and each setter
 * invalidates the view so onDraw repaints. Colours switch on the application's night mode flag.
 */
package com.oa.eastfirst.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.application.BaseApplication;
import com.oa.eastfirst.util.AppUtil;

public class DownloadProgressBar extends View {
    /**
     * State codes handled by setState; any other value leaves the label unchanged but still
     * triggers a redraw.
     */
    public static final int READY = 256;
    public static final int DOWNING  = 257;
    public static final int PAUSE = 258;
    public static final int COMPLETE = 260;

    public Paint mPaint;

    public Canvas canvas;
    private int mMax;
    private int mProgress;

    private int mState = READY;

    private RectF targetRect;
    private String text = "开始离线";

    public DownloadProgressBar(Context context) {
        super(context);
        init();
    }

    private void init(){
        mMax = 100;
        mProgress = 0;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // mState is already READY here, so the change guard in setState skips the call and the
        // label keeps the field's initial value, which equals the READY label.
        setState(mState);
    }

    public int getmMax() {
        return mMax;
    }

    /**
     * Must stay non-zero, since onDraw divides by it and the percentage uses integer division.
     */
    public void setmMax(int mMax) {
        this.mMax = mMax;
        Log.e("down","max===>"+mMax);
        invalidate();
    }

    public int getmProgress() {
        return mProgress;
    }

    public void setmProgress(int mProgress) {
        this.mProgress = mProgress;
        invalidate();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        if(state != mState) {
            this.mState = state;
            switch (mState){
                case READY:
                    text = "开始离线";
                    break;
                case DOWNING:
                    text = "暂停离线";
                    break;
                case PAUSE:
                    text = "继续离线";
                    break;
                case COMPLETE:
                    text = "完成离线";
                    break;
            }
            Log.e("tag","text===>"+text);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(targetRect == null){
            // Built once from the view's size at first draw and reused on later draws.
            targetRect = new RectF(0, 0, getWidth(), getHeight());
        }
        if(BaseApplication.nightModeEnabled){
            this.setTag(R.style.night_down);
            canvas.drawColor(Color.parseColor("#74baeb"));
            mPaint.setColor(Color.parseColor("#55A9EA"));
        }else{
            canvas.drawColor(Color.parseColor("#FDA3A3"));
            mPaint.setColor(Color.parseColor("#F44B50"));
        }
        // Fill width is progress times width over max; with width 300, progress 25 and max 100 the
        // bar ends at 75 px.
        canvas.drawRect(0, 0,(float)(mProgress*getWidth())/mMax,getHeight(), mPaint);

        int textSize = AppUtil.dpToPx(15);
        int percentPadding = AppUtil.dpToPx(4);
        //绘制文字
        mPaint.setTextSize(textSize);
        // Set to white only after the bar is drawn, so the bar keeps its theme colour and the text
        // is white.
        mPaint.setColor(Color.WHITE);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centres the text vertically: with height 40 and font metrics top -16 and bottom 4, the
        // baseline is (40 - 4 - 16)/2 + 16 = 26.
        int baseline = (int) (targetRect.top + (targetRect.bottom - targetRect.top - fontMetrics.bottom + fontMetrics.top)/2 - fontMetrics.top);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, targetRect.centerX(), baseline, mPaint);
        //绘制百分比值
        String precent = (mProgress*100/mMax)+"%";
        if(mState != READY && mState != COMPLETE){
            // With centre alignment this x is the middle of the percentage text, one text size
            // plus the padding in from the right edge.
            canvas.drawText(precent, getWidth() - textSize - percentPadding, baseline, mPaint);
        }
    }

    public DownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadProgressBar(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
