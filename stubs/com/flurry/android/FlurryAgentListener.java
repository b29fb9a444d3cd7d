// Stand-in for the Flurry session listener (com.flurry.android:analytics), which the app implements.
package com.flurry.android;

public interface FlurryAgentListener {
	/** Called once a session has started. */
	void onSessionStarted();
}
