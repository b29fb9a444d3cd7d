/*
 * Runnable that starts a given Animation on a View when it runs. It holds the view only weakly, so
 * a queued task does not keep the view alive.
 */
package com.mivorio.dev660614.app755829;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;
   
    
	public AnimationStarter(View view, Animation animation){
		this.viewRef = new WeakReference<View>(view);
		this.animation = animation;
	}
	
	@Override
	public final void run() {
		View view = this.viewRef.get();
		if (view != null && animation != null) {
			// A GONE view gets no animation, but an INVISIBLE one still does.
			if (view.getVisibility() != View.GONE)
				view.startAnimation(animation);
		}
	}

}
