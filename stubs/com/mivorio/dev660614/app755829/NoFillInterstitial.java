// Stand-in for the ad network's interstitial: its ad never loads, so canShow() is false and
// InterstitialHelperBase.showAd runs the pending action at once.
package com.mivorio.dev660614.app755829;

import android.app.Activity;

final class NoFillInterstitial extends InterstitialHelperBase {

	@Override
	protected int getState() {
		return AdState.ON_CLOSE_OR_FAILURE;
	}

	@Override
	protected boolean isLoaded() {
		return false;
	}

	@Override
	protected void load() {
	}

	@Override
	protected boolean tryShow(Activity activity) {
		return false;
	}

	@Override
	protected boolean canShow() {
		return false;
	}
}
