/*
 * Packages a context and an intent as a Runnable whose run starts the activity with that intent,
 * with no checks before starting.
 */
package com.mivorio.dev660614.app755829;

import android.content.Context;
import android.content.Intent;

public final class IntentLauncher implements Runnable {

	private final Context context;
	private final Intent intent;
	
	public IntentLauncher(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		context.startActivity(intent);
	}

}
