/*
 * Resolves the launcher intent to its activity class by name and starts that activity. It checks
 * that the application is the MivorioApplication returned by getInstance, and that the grid opens
 * with its title and four photos.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherIntentOpensThePhotoGrid() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		assertTrue(context instanceof MivorioApplication);
		assertEquals(context, MivorioApplication.getInstance());

		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		// asSubclass throws if the launcher class is not an Activity.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen, launch).setup().get();

		assertTrue(activity instanceof Gallery131500);
		assertEquals(context.getString(R.string.Gallery131500_activity_title), activity.getSupportActionBar().getTitle());
		// Four is the number of photos the grid's adapter lists.
		assertEquals(4, ((Gallery131500) activity).recyclerView.getAdapter().getItemCount());
	}
}
