package com.mivorio.dev660614.app755829;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Helpers shared by the activities for menu handling and lookup.
 */
final class ActivityHelper {

	/**
	 * Handles the home and about menu items; any other item is not handled.
	 */
	static boolean handleOptionsItem(AppCompatActivity activity, MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				return NavigationActions.navigateUp(activity);
			case R.id.about:
				return NavigationActions.openAbout(activity);
		}

		return false;
	}

	/**
	 * Returns the index of the context's class in the activity class list, or
	 * -1 if it is not listed.
	 */
	static int getActivityIndex(Context context) {
		// Entries hold class names relative to the app package, such as ".Foo" resolved as package
		// plus "." plus entry.
		String[] classNames = context.getResources().getStringArray(R.array.activity_000_classes);
		String className = context.getClass().getName();
		String appPrefix = context.getPackageName() + ".";

		int n = classNames.length;
		int index = -1;
		for (int i = 0; i < n; i++) {
			if (className.equals(appPrefix + classNames[i])) {
				index = i;
				break;
			}
		}

		return index;
	}

}
