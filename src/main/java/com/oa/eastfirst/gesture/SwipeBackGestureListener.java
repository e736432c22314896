/*
 * Detects a horizontal swipe to the right and treats it as a back action on the given
 * BaseXINActivity. Only onScroll acts. The other callbacks either return false or do nothing, so
 * they consume no tap, fling or press.
 */
package com.oa.eastfirst.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.oa.eastfirst.base.BaseXINActivity;

public class SwipeBackGestureListener implements GestureDetector.OnGestureListener {

    private BaseXINActivity activity;

    public SwipeBackGestureListener(BaseXINActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Returns true only when the movement since the down event is more than 100 px to the
        // right and less than 60 px vertically. For example, a drag from (10, 200) to (120, 230)
        // has dx = 110 and dy = 30, so it calls onBackPressed.
        boolean isback = false;
        // 从左边开始向右滑动
        if (e2.getX() - e1.getX() > 100.0f
                && Math.abs(e1.getY() - e2.getY()) < 60.0f) {
            // GestureDetector calls onScroll many times during one drag. Each call after the test
            // is passed calls onBackPressed again.
            activity.onBackPressed();
            isback = true;
        }
        return isback;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
