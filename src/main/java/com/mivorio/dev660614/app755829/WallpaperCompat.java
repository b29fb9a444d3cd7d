/*
 * Asks the package manager, through the application instance, whether any activity answers an
 * image "set as" or set-wallpaper intent, and opens the system wallpaper picker in a chooser.
 */
package com.mivorio.dev660614.app755829;

import android.app.Activity;
import android.content.Intent;

final class WallpaperCompat {

	/**
	 * True when some installed activity takes images with ACTION_ATTACH_DATA ("set as").
	 */
	static boolean prefersChooser() {
		return hasActivity(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	static boolean canPickWallpaper() {
		return hasActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	static void pickWallpaper(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
	}

	/**
	 * One matching activity is enough; an empty query result means there is none.
	 */
	private static boolean hasActivity(Intent intent) {
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
