/*
 * Closes the dropdown that owns the given animation listener; ChannelDropdownDialog posts it once
 * the slide-out animation ends.
 */
package com.oa.eastfirst.dialog;

class DropdownDismissRunnable implements Runnable {

    final ChannelDropdownDialog.DismissAnimationListener listener;

    DropdownDismissRunnable(ChannelDropdownDialog.DismissAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.getDialog().dismiss();
    }
}
