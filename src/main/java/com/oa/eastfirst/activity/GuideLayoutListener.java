/*
 * After layout, measures the distance between the left edges of pointsLayout's first two children
 * and stores it in GuideActivity.pointSpacing, so at least two children are required.
 */
package com.oa.eastfirst.activity;

import android.view.ViewTreeObserver;

class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{

    final GuideActivity activity;

    GuideLayoutListener(GuideActivity activity){
        this.activity = activity;
    }
    @Override
    public void onGlobalLayout() {
        // Unregisters itself first so the measurement runs once.
        activity.redPoint.getViewTreeObserver().removeGlobalOnLayoutListener(
                this);
        // 圆点距离 = 第二个left- 第一个left
        activity.pointSpacing = activity.pointsLayout.getChildAt(1).getLeft()
                - activity.pointsLayout.getChildAt(0).getLeft();
        System.out.println("pointsDis:" + activity.pointSpacing);
    }
}
