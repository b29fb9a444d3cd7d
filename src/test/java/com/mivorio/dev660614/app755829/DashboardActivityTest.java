/*
 * Drives a minimal DashboardActivity subclass and checks its options menu and layout; its
 * action-bar and content-ad answers come from fields set before setup. The share item must start a
 * chooser titled share_using around a plain-text send whose text names the app and its market
 * link. The about item must show a dialog with the app name and version. activityIndex is expected
 * to be 1 when the action bar shows, the position of this class's name in getActivityClassNames,
 * and -1 when it is hidden.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	/** The smallest dashboard screen; the app itself has none. */
	public static class Dashboard extends DashboardActivity {
		boolean hideActionBar;
		boolean contentAd;

		@Override
		public String[] getActivityClassNames() {
			// The second entry is this class's binary simple name, which the shown-bar case
			// expects at index 1.
			return new String[] {"Gallery131500", "DashboardActivityTest$Dashboard"};
		}

		@Override
		protected String getActivityType() {
			return "Dashboard";
		}

		@Override
		protected String getActivityTitle() {
			return "Dashboard";
		}

		@Override
		protected boolean showStartupDialog() {
			return false;
		}

		@Override
		protected void setContentLayout() {
			setContentView(R.layout.photo_index_main);
		}

		@Override
		protected boolean shouldHideActionBar() {
			return hideActionBar;
		}

		@Override
		protected boolean hasContentAd() {
			return contentAd;
		}
	}

	/**
	 * The flags are set on the activity before it starts, so they already hold when setup runs
	 * onCreate.
	 */
	private static Dashboard start(boolean hideActionBar, boolean contentAd) {
		ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class);
		controller.get().hideActionBar = hideActionBar;
		controller.get().contentAd = contentAd;
		return controller.setup().get();
	}

	@Test
	public void menuSharesTheAppAndOpensAbout() {
		Dashboard dashboard = start(false, false);
		Menu menu = new RoboMenu(dashboard);
		dashboard.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.about));
		MenuItem share = menu.findItem(R.id.share);
		assertNotNull(share.getIcon());

		assertTrue(dashboard.onOptionsItemSelected(share));
		Intent chooser = shadowOf(dashboard).getNextStartedActivity();
		// EXTRA_TITLE and EXTRA_INTENT are where Intent.createChooser puts the title and the
		// wrapped send intent.
		assertEquals(dashboard.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(dashboard.getString(R.string.app_name)));
		// share_app_text builds this link from the package name passed to it.
		assertTrue(text, text.contains("market://details?id=com.mivorio.dev660614.app755829"));

		assertTrue(dashboard.onOptionsItemSelected(menu.findItem(R.id.about)));
		AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
		// The message is about_version filled with the package's versionName.
		assertTrue(message, message.contains("1.0"));
		assertEquals(dashboard.getString(R.string.app_name),
				((TextView) about.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
	}

	@Test
	public void actionBarAndContentAdFollowTheSubclass() {
		Dashboard shown = start(false, false);
		assertTrue(shown.getSupportActionBar().isShowing());
		assertEquals(1, shown.activityIndex);
		// With no content ad requested, the slot stays visible.
		assertEquals(View.VISIBLE, shown.findViewById(R.id.contentAdLayout).getVisibility());

		Dashboard hidden = start(true, true);
		assertFalse(hidden.getSupportActionBar().isShowing());
		assertEquals(-1, hidden.activityIndex);
		// The banner slot is loaded through AdHelper; with no banner network it stays hidden.
		assertEquals(View.GONE, hidden.findViewById(R.id.contentAdLayout).getVisibility());
	}
}
