package com.oa.eastfirst.dialog;

/**
 * Dismisses the listener's owning dialog after the hide animation's callback returns.
 */
class DismissRunnable2 implements Runnable {

    final ChannelDropdownDialog.DismissAnimationListener listener;

    DismissRunnable2(ChannelDropdownDialog.DismissAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.getDialog().dismiss();
    }
}
