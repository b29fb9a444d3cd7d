package com.mivorio.dev660614.app755829;

import android.app.Application;

/**
 * The app's Application: keeps the instance for code without a context and opens the analytics
 * session.
 */
public class MivorioApplication extends Application {

	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getInstance returns null for code without a context.
		instance = this;
		com.flurry.android.FlurryAgent.registerListener(new AppLaunchListener());
		// The listener is registered first so it is in place when the session opens.
		com.flurry.android.FlurryAgent.onStartSession(this);
	}
}
