package com.mivorio.dev660614.app755829;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

final class ShareIntentHelper {

	/**
	 * A chooser for a text that names the app and its store link.
	 */
	static Intent createShareIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
				context.getString(R.string.app_name), context.getPackageName()));
		// Wrapped in a chooser so the user picks the target each time, under the share_using
		// title.
		return Intent.createChooser(intent, context.getString(R.string.share_using));
	}

	/**
	 * True where the system does not support wallpapers or does not let this user set one.
	 */
	static boolean isWallpaperDisabled() {
		// Uses the application, so no activity is needed, but MivorioApplication.onCreate must
		// have run first.
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
	}
}
