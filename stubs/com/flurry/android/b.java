// Stand-in for the Flurry session listener, under the shortened name that the app implements.
package com.flurry.android;

public interface b {
	/** Called once a session has started. */
	void a();
}
