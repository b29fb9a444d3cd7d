// Stand-in for the Flurry analytics agent (com.flurry.android:analytics): the real agent needs the
// maker's key and uploads to its servers. Events are written to the log with android.util.Log;
// nothing is uploaded.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "Analytics";
	private static FlurryAgentListener listener;
	private static boolean sessionOpen;

	/** Sets the listener that is told when a session starts. */
	public static void registerListener(FlurryAgentListener sessionListener) {
		listener = sessionListener;
	}

	/** Opens the session and tells the listener. */
	public static void onStartSession(Context context) {
		sessionOpen = true;
		Log.i(TAG, "session started for " + context.getPackageName());
		if (listener != null) {
			listener.onSessionStarted();
		}
	}

	/** Whether a session is open. */
	public static boolean isSessionActive() {
		return sessionOpen;
	}

	/** Records an event with its parameters. */
	public static void logEvent(String event, Map<String, String> params) {
		// Returns nothing here, unlike the library's logEvent, which returns a
		// FlurryEventRecordStatus.
		Log.i(TAG, event + " " + params);
	}

	/** Records a named value for the session. */
	public static void addSessionProperty(String name, String value) {
		Log.i(TAG, name + "=" + value);
	}

	/** Ends the session. */
	public static void onEndSession(Context context) {
		sessionOpen = false;
		Log.i(TAG, "session ended");
	}
}
