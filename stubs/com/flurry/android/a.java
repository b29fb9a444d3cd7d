// Stand-in for the Flurry analytics agent, under the shortened name that the app calls. Events are
// written to the log with android.util.Log; nothing is uploaded.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a {

	private static final String TAG = "Analytics";
	private static boolean sessionOpen;

	/** Opens the session and tells the listener. */
	public static void a(Context context, b listener) {
		sessionOpen = true;
		Log.i(TAG, "session started for " + context.getPackageName());
		listener.a();
	}

	/** Whether a session is open. */
	public static boolean a() {
		return sessionOpen;
	}

	/** Records an event with its parameters. */
	public static void a(String event, Map<String, String> params) {
		Log.i(TAG, event + " " + params);
	}

	/** Records a named value. */
	public static void a(String name, String value) {
		Log.i(TAG, name + "=" + value);
	}

	/** Ends the session. */
	public static void b() {
		sessionOpen = false;
		Log.i(TAG, "session ended");
	}
}
