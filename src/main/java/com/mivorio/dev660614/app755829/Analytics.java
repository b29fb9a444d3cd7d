/*
 * Sends app events to FlurryAgent through static calls: page views with an optional activity type,
 * banner ads and the end of the session. Each call does nothing unless a Flurry session is active.
 */
package com.mivorio.dev660614.app755829;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
    public static void trackPageView(String activity) {
        // Every tracking call is skipped unless FlurryAgent.isSessionActive() returns true, so
        // nothing is logged when that check fails.
        if (com.flurry.android.FlurryAgent.isSessionActive()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev660614.app755829");
            // A null or empty activity leaves out the activity_type key, so the event carries only
            // package_name.
            if (activity != null && !activity.equals("")) {
                params.put("activity_type", activity);
            }
            com.flurry.android.FlurryAgent.logEvent("page_view", params);
        }
    }
    
    /**
     * Reports the same session check that gates every other method here.
     */
    public static boolean isEnabled(){
    	return com.flurry.android.FlurryAgent.isSessionActive();
    }
    
    public static void endSession() {
        if (com.flurry.android.FlurryAgent.isSessionActive()) {
            // Ends the session against the application object from
            // MivorioApplication.getInstance().
            com.flurry.android.FlurryAgent.onEndSession(MivorioApplication.getInstance());
        }
    }

    public static void trackBannerAd() {
        if (com.flurry.android.FlurryAgent.isSessionActive()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("package_name", "com.mivorio.dev660614.app755829");
            com.flurry.android.FlurryAgent.logEvent("banner_ad", params);
        }
    }
}
