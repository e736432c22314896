/*
 * Touch interceptor for ChannelDropdownDialog that closes it when a press lands in the touch area
 * but outside the content.
 */
package com.oa.eastfirst.dialog;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener{

    final ChannelDropdownDialog owner;

    PopupTouchListener(ChannelDropdownDialog owner){

        this.owner = owner;
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (owner.contentView != null) {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            Log.e("tag",owner.touchRect.left+" "+owner.touchRect.top+" "+owner.touchRect.right+" "+owner.touchRect.bottom);
            Log.e("tag",x+" "+y);
            // Dismisses on ACTION_DOWN only when the point is inside touchRect and outside
            // anchorRect, the content bounds; returning true consumes the event, while false lets
            // the popup handle it normally.
            if (owner.touchRect.contains(x, y) && (owner.anchorRect == null || !owner.anchorRect.contains(x, y))) {
                if (action == MotionEvent.ACTION_DOWN) {
                    owner.dismissPopup(true);
                    return true;
                }
            }
        }
        return false;
    }

}
