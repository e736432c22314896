/*
 * Gives an activity base that can route single-finger touches through a swipe-back gesture
 * detector before normal dispatch. The detector is created once in onCreate, setNeedBackGesture
 * switches the routing on, and doBack pairs onBackPressed with a slide transition.
 */
package com.oa.eastfirst.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.com.melnefen.toutiao.R;

import com.oa.eastfirst.gesture.SwipeBackGestureListener;

public class BaseXINActivity extends BaseActivity {

    GestureDetector mGestureDetector;
    private boolean mNeedBackGesture = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initGestureDetector();
    }

    private void initGestureDetector(){
        if (mGestureDetector == null){
            mGestureDetector = new GestureDetector(getApplicationContext(), new SwipeBackGestureListener(this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        // Multi-touch events skip the detector and go straight to normal dispatch.
        if (ev.getPointerCount() > 1){
            result = super.dispatchTouchEvent(ev);
        } else {
            // When the gesture is enabled, an event the detector consumes never reaches the views;
            // any other event falls back to normal dispatch.
            if (mNeedBackGesture){
                //如果手势滑动成功，则不再进行处理，否则分发到Activity进行处理
                if (mGestureDetector.onTouchEvent(ev)){
                    result = true;
                } else {
                    if (super.dispatchTouchEvent(ev)){
                        result = true;
                    }
                }
            } else {
                result = super.dispatchTouchEvent(ev);
            }
        }
        return result;
    }

	public void setNeedBackGesture(boolean mNeedBackGesture) {
		this.mNeedBackGesture = mNeedBackGesture;
	}

	 public void doBack(View view) {
	        onBackPressed();
	        // Called right after onBackPressed, so the slide animations apply to the closing
	        // transition.
	        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }

	    public void onShare(View view) {
	    }

}
