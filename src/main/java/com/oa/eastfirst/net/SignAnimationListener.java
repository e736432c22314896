package com.oa.eastfirst.net;

import android.view.animation.Animation;

/**
 * Listener of the sign button's tap animation: while a tap is being answered the view does not
 * take another sign-in; SignHandler lets it again (resetCanSign) when the answer arrives.
 */
class SignAnimationListener implements Animation.AnimationListener {
	final SignInView owner;

	SignAnimationListener(SignInView signInView) {
		owner = signInView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Set at the start, so a tap during the animation is already refused. The end does not
		// reset it; only resetCanSign does.
		owner.canSign = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
