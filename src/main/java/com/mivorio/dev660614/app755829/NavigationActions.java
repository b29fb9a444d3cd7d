package com.mivorio.dev660614.app755829;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AlertDialog;

/**
 * Navigation shared by the screens: up, the about dialog and starting a screen behind the
 * interstitial.
 */
final class NavigationActions {

	/**
	 * Brings back the manifest parent, if the screen has one, and finishes the screen.
	 */
	static boolean navigateUp(Activity activity) {
		Intent upIntent = NavUtils.getParentActivityIntent(activity);
		if (upIntent != null) {
			// CLEAR_TOP brings back the parent already in the back stack instead of stacking a new
			// copy.
			activity.startActivity(upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		// Finishes even with no parent, so up always leaves the screen.
		activity.finish();
		return true;
	}

	static boolean openAbout(Activity activity) {
		// If the package lookup fails, the dialog shows an empty version.
		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.about_version, version))
				.setPositiveButton(android.R.string.ok, null)
				.create()
				.show();
		return true;
	}

	/**
	 * Starts the intent when the interstitial rule lets it run.
	 */
	static void start(Activity activity, Intent intent) {
		// The result is not used; the interstitial runs the launcher when its state says, or at
		// once when no ad shows.
		AdHelper.showInterstitial(new IntentLauncher(activity, intent));
	}
}
