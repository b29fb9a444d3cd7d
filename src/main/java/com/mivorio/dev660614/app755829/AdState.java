package com.mivorio.dev660614.app755829;

/**
 * When an interstitial runs its pending action.
 */
final class AdState {
	/**
	 * Values of InterstitialHelperBase.getState; each fixes when showAd runs the pending action.
	 */
	static final int BEFORE_SHOW = 0;
	static final int AFTER_SHOW = 1;
	static final int ON_CLOSE = 2;
	static final int ON_CLOSE_OR_FAILURE = 3;
}
