/*
 * The popup's touch interceptor, which returns true only when it dismisses. It dismisses with
 * animation on a down touch inside touchBounds but outside contentBounds; any other touch, or any
 * touch while there is no panel, returns false and the window handles it as usual.
 */
package com.oa.eastfirst.dialog;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class OutsideTouchListener implements View.OnTouchListener {
	final DateChoosePopup popup;

	OutsideTouchListener(DateChoosePopup parentPopup) {
		this.popup = parentPopup;
	}

	public boolean onTouch(View v, MotionEvent event) {
		boolean handled;
		if (this.popup.contentView != null) {
			int action = event.getAction();

			int x = (int) event.getX();

			int y = (int) event.getY();
			
			Log.e("tag",this.popup.contentBounds.left+" "+this.popup.contentBounds.top+" "+this.popup.contentBounds.right+" "+this.popup.contentBounds.bottom);
			Log.e("tag",x+" "+y);
			if ((this.popup.touchBounds.contains(x, y))
					&& ((this.popup.contentBounds == null) || (!this.popup.contentBounds
							.contains(x, y)))) {
				// Action 0 is MotionEvent.ACTION_DOWN. Example: with the panel from y 0 to 264, a
				// down at y 500 dismisses, while a down at y 100 does not.
				if (action == 0) {
					this.popup.dismissPopup(true);
					handled = true;

					return handled;
				}

			}
			handled = false;
			return handled;
		}

		handled = false;

		return handled;
	}

}
