/*
 * Checks when the interstitial runs its pending action, AdHelper's loading rule, the empty banner
 * slots and the analytics log. The interstitial tests put a scripted subclass into
 * AdHelper.interstitial and record load, canShow and the action in a shared list, then compare its
 * printed order. The original interstitial is put back after each test. The analytics tests read
 * the log lines tagged Analytics.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

	/**
	 * Captured when the test instance is built, before any test replaces the interstitial, so
	 * restoreStandIn can put it back.
	 */
	private final InterstitialHelperBase standIn = AdHelper.interstitial;
	private final List<String> events = new ArrayList<String>();

	/** An interstitial whose state, fill and display are set by the test. */
	private final class Interstitial extends InterstitialHelperBase {
		final int state;
		boolean loaded;
		boolean showable;

		Interstitial(int state, boolean showable) {
			this.state = state;
			this.showable = showable;
		}

		@Override
		protected int getState() {
			return state;
		}

		@Override
		protected boolean isLoaded() {
			return loaded;
		}

		@Override
		protected void load() {
			events.add("load");
		}

		@Override
		protected boolean tryShow(Activity activity) {
			return showable;
		}

		/**
		 * tryShow and canShow both return showable, but only canShow records an event, so the list
		 * shows where the call falls relative to the action.
		 */
		@Override
		protected boolean canShow() {
			events.add("canShow");
			return showable;
		}
	}

	@After
	public void restoreStandIn() {
		AdHelper.interstitial = standIn;
	}

	/**
	 * Marks the ad as loaded, installs it in AdHelper and calls showAd with an action that records
	 * "action".
	 */
	private Interstitial show(int state, boolean showable) {
		Interstitial ad = new Interstitial(state, showable);
		ad.loaded = true;
		AdHelper.interstitial = ad;
		ad.showAd(() -> events.add("action"));
		return ad;
	}

	@Test
	public void pendingActionRunsOnceWhenItsStateSays() {
		// BEFORE_SHOW runs the action before canShow is asked; AFTER_SHOW runs it after.
		show(AdState.BEFORE_SHOW, true);
		assertEquals("[action, canShow]", events.toString());

		events.clear();
		show(AdState.AFTER_SHOW, true);
		assertEquals("[canShow, action]", events.toString());

		events.clear();
		// ON_CLOSE ignores a load failure and runs the action on the first close only; the second
		// close adds nothing.
		Interstitial onClose = show(AdState.ON_CLOSE, true);
		onClose.onAdLoadFailed();
		assertEquals("[canShow]", events.toString());
		onClose.onAdClosed();
		onClose.onAdClosed();
		assertEquals("[canShow, action]", events.toString());

		events.clear();
		// ON_CLOSE_OR_FAILURE runs the action on the failure, so the close that follows adds
		// nothing.
		Interstitial onFailure = show(AdState.ON_CLOSE_OR_FAILURE, true);
		onFailure.onAdLoadFailed();
		onFailure.onAdClosed();
		assertEquals("[canShow, action]", events.toString());

		events.clear();
		// With ON_CLOSE and no ad to show, the action runs at once, right after canShow.
		show(AdState.ON_CLOSE, false);
		assertEquals("[canShow, action]", events.toString());
	}

	@Test
	public void helperLoadsTheInterstitialOnlyWhenItHasNone() {
		Interstitial ad = new Interstitial(AdState.ON_CLOSE, true);
		AdHelper.interstitial = ad;
		AdHelper.update();
		assertEquals("[load]", events.toString());

		ad.loaded = true;
		AdHelper.update();
		assertEquals("[load]", events.toString());

		// A close while no ad is loaded triggers one more load.
		ad.loaded = false;
		ad.onAdClosed();
		assertEquals("[load, load]", events.toString());
	}

	@Test
	public void standInNetworkRunsTheActionAtOnceAndLeavesBannersEmpty() {
		// The default interstitial returns false from showAd and runs the action at once.
		assertFalse(standIn.showAd(() -> events.add("action")));
		assertEquals("[action]", events.toString());

		Gallery131500 grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		ViewGroup banner = (ViewGroup) grid.findViewById(R.id.contentAdLayout);
		assertEquals(0, banner.getChildCount());
		assertEquals(ViewGroup.GONE, banner.getVisibility());
		Gallery131500_Content viewer = Robolectric.buildActivity(Gallery131500_Content.class).setup().get();
		assertEquals(ViewGroup.GONE, viewer.findViewById(R.id.contentAdLayout).getVisibility());
	}

	private static String analyticsLog() {
		return ShadowLog.getLogsForTag("Analytics").toString();
	}

	@Test
	public void appLaunchOpensTheSessionAndSendsLaunchEvents() {
		// Robolectric creates the application before each test, so the launch events are already
		// in the log.
		assertTrue(Analytics.isEnabled());
		String log = analyticsLog();
		assertTrue(log, log.contains("package_name=com.mivorio.dev660614.app755829"));
		assertTrue(log, log.contains("app_launch {package_name=com.mivorio.dev660614.app755829}"));
	}

	@Test
	public void eventsFollowTheirRulesAndStopWithTheSession() {
		ShadowLog.clear();
		// An empty activity type logs page_view with only the package name; a named type also adds
		// activity_type.
		Analytics.trackPageView("");
		Analytics.trackPageView("Photo");
		Analytics.trackBannerAd();
		String log = analyticsLog();
		assertTrue(log, log.contains("page_view {package_name=com.mivorio.dev660614.app755829}"));
		assertTrue(log, log.contains("activity_type=Photo"));
		assertTrue(log, log.contains("banner_ad {package_name=com.mivorio.dev660614.app755829}"));

		// After endSession nothing is logged, not even for a second endSession.
		Analytics.endSession();
		assertFalse(Analytics.isEnabled());
		ShadowLog.clear();
		Analytics.trackPageView("Photo");
		Analytics.trackBannerAd();
		Analytics.endSession();
		assertEquals("[]", analyticsLog());
	}
}
