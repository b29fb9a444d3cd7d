package com.mivorio.dev660614.app755829;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Banner slots and the one interstitial of the app. No banner network is built in, so a banner
 * slot stays empty and hidden.
 */
final class AdHelper {

	/**
	 * Not final: tests replace this interstitial and put the previous one back after each test.
	 */
	static InterstitialHelperBase interstitial = new NoFillInterstitial();

	static void loadAd(Activity activity, LinearLayout layout) {
		loadBanner(activity, layout, AdConfig.Placement.CONTENT);
	}

	/**
	 * The activity and placement are not used; every slot given is hidden, and a null layout is
	 * skipped.
	 */
	static void loadBanner(Activity activity, LinearLayout layout, AdConfig.Placement placement) {
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the interstitial to load when it has no ad.
	 */
	static void update() {
		if (!interstitial.isLoaded()) {
			interstitial.load();
		}
	}

	/**
	 * After an interstitial ends, asks for the next one if none is loaded.
	 */
	static void onInterstitialFinished() {
		update();
	}

	static boolean showInterstitial(Runnable pendingAction) {
		return interstitial.showAd(pendingAction);
	}
}
