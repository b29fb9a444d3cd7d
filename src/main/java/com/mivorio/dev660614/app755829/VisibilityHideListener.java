/*
 * Sets a view to GONE when the animation it listens to ends; the weak reference lets the view be
 * collected meanwhile, in which case nothing happens.
 */
package com.mivorio.dev660614.app755829;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class VisibilityHideListener implements Animation.AnimationListener {

	final WeakReference<View> viewRef;
	/**
	 * Fixed to GONE by the constructor.
	 */
	final int hiddenVisibility;

	public VisibilityHideListener(View view) {
		viewRef = new WeakReference<View>(view);
		hiddenVisibility = View.GONE;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Do nothing
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Do nothing
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		View view = viewRef.get();
		if (view != null) {
			view.setVisibility(hiddenVisibility);
		}
	}

}
