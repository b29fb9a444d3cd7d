package com.mivorio.dev660614.app755829;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, lays out the content, runs the startup dialog check and
 * records a page view.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	public abstract String[] getActivityClassNames();

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	protected abstract boolean showStartupDialog();

	protected abstract void setContentLayout();

	protected boolean isDashboard() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * A detail screen gets the unpinned detail theme; any other screen the app theme.
	 */
	protected int getThemeStyle() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, or the window is built with the manifest
		// theme.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentLayout();
		// The returned flag is not used here.
		showStartupDialog();
		// Runs on every onCreate, so a recreated screen records another page view.
		Analytics.trackPageView(getActivityType());
	}

	protected void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getActivityTitle());
			// A dashboard is a top screen, so it gets no up arrow.
			actionBar.setDisplayHomeAsUpEnabled(!isDashboard());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The framework sees the item only when ActivityHelper did not handle it.
		return ActivityHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the startup dialog of the given name; "none" shows nothing.
	 */
	static class DialogHelper {
		boolean showDialog(Activity activity, String name) {
			return false;
		}
	}
}
