/*
 * Runs the grid and viewer screens under Robolectric and checks what a user sees. That covers four
 * square thumbnails with even spacing, a column count fitted to the screen width, and a tap
 * opening the viewer at the tapped photo. It also covers pages with title, caption and photo,
 * caption state kept across a recreate, the viewer menu, the up arrow, and the title and page view
 * each screen records. Thumbnails and photos load on the loader's thread, so checks on drawables
 * go through Idle.until.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreensTest {

	/**
	 * Gets the page fragment the adapter holds for that position and returns its view.
	 */
	private static View page(Gallery131500_Content viewer, int index) {
		return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, index)).getView();
	}

	@Test
	public void gridShowsOneSquareLoadedCellPerPhotoWithSpacing() throws Exception {
		Gallery131500 grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		RecyclerView recycler = grid.recyclerView;
		// All four photos fit on the default screen, so each one has a laid-out child.
		assertEquals(4, recycler.getChildCount());
		assertTrue(Idle.until(() -> {
			for (int i = 0; i < 4; i++) {
				if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
			}
			return true;
		}));
		ImageView thumbnail = (ImageView) recycler.getChildAt(2).findViewById(R.id.thumbnail);
		assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
		// A null tag shows the bitmap was delivered to this view.
		assertNull(thumbnail.getTag());
		assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);

		// Each cell gets 2 dp on every side, so neighbouring cells sit 4 dp apart; with the 2 dp
		// left padding, the first column is also 4 dp from the edge.
		int spacing = DensityUtils.dpToPx(grid, 2);
		Rect offsets = new Rect();
		recycler.getLayoutManager().calculateItemDecorationsForChild(recycler.getChildAt(0), offsets);
		assertEquals(new Rect(spacing, spacing, spacing, spacing), offsets);
		assertEquals(spacing, recycler.getPaddingLeft());

		// A second bind is served from the loader's cache at once.
		RecyclerView.ViewHolder holder = grid.adapter.onCreateViewHolder(recycler, 0);
		grid.adapter.onBindViewHolder(holder, 1);
		ImageView rebound = (ImageView) holder.itemView.findViewById(R.id.thumbnail);
		assertNotNull(rebound.getDrawable());
		assertNull(rebound.getTag());
	}

	@Test
	public void columnsRoundUpAndCellsFillTheWidth() {
		// 320 px wide: a third is 106, 320 / 106 is 3.02, so 4 columns of 80.
		Gallery131500 grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		assertEquals(4, ((android.support.v7.widget.GridLayoutManager) grid.layoutManager).getSpanCount());
		assertEquals(80, grid.recyclerView.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);

		// 1080 px wide: 3 columns of 360 fit exactly.
		org.robolectric.RuntimeEnvironment.setQualifiers("w1080dp-h1920dp-mdpi");
		grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		assertEquals(3, ((android.support.v7.widget.GridLayoutManager) grid.layoutManager).getSpanCount());
		assertEquals(360, grid.recyclerView.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
	}

	@Test
	public void tapOnThirdCellOpensTheViewerOnThirdPhoto() {
		Gallery131500 grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		// The click goes to the third cell, position 2, which the intent carries as
		// index_position.
		grid.recyclerView.getChildAt(2).performClick();

		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery131500_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));

		// Starting the viewer with that same intent checks that it reads index_position into the
		// pager.
		Gallery131500_Content viewer = Robolectric.buildActivity(Gallery131500_Content.class, started).setup().get();
		assertEquals(2, viewer.pager.getCurrentItem());
	}

	@Test
	public void viewerPagesShowPhotoTitleAndCaption() throws Exception {
		Gallery131500_Content viewer = Idle.openViewer(2);
		// Four pages, one for each photo, as in the grid.
		assertEquals(4, viewer.pagerAdapter.getCount());
		View third = page(viewer, 2);
		assertEquals("Blue triangle", ((TextView) third.findViewById(R.id.title)).getText().toString());
		assertEquals("A blue triangle on white.", ((TextView) third.findViewById(R.id.caption)).getText().toString());
		ImageView photo = (ImageView) third.findViewById(R.id.photo);
		// The photo is registered for the viewer's context menu.
		assertTrue(photo.isLongClickable());
		assertTrue(Idle.until(() -> photo.getDrawable() != null));

		viewer.pager.currentPhotoView = (com.github.chrisbanes.photoview.PhotoView) photo;
		viewer.pager.setCurrentItem(3);
		// setCurrentItem may scroll with animation, so the test idles until the pager settles on
		// page 3.
		Idle.until(() -> viewer.pager.getCurrentItem() == 3);
		assertEquals(3, viewer.pager.getCurrentItem());
		// onPageSelected lets go of the photo view the pager tracked.
		assertNull(viewer.pager.currentPhotoView);
		View fourth = page(viewer, 3);
		assertEquals("Yellow diamond", ((TextView) fourth.findViewById(R.id.title)).getText().toString());
		assertTrue(Idle.until(() -> ((ImageView) fourth.findViewById(R.id.photo)).getDrawable() != null));
		// Captions start hidden (captionsDefault is false).
		assertEquals(View.GONE, fourth.findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void captionStateSurvivesRecreate() {
		ActivityController<Gallery131500_Content> controller = Robolectric.buildActivity(Gallery131500_Content.class).setup();
		// Toggling the captions item from its hidden default opens the panel on the current page.
		controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
		assertEquals(View.VISIBLE, page(controller.get(), 0).findViewById(R.id.caption_panel).getVisibility());
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		assertTrue(saved.getBoolean("CaptionState"));

		// recreate destroys the activity and rebuilds it from the saved state; both the restored
		// page and a page built later open their panel.
		Gallery131500_Content viewer = controller.recreate().get();
		assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());
		viewer.pager.setCurrentItem(2, false);
		assertEquals(View.VISIBLE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void viewerMenuHoldsShareAndWallpaperButNoCaptions() {
		Gallery131500_Content viewer = Idle.openViewer(0);
		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.share));
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		// Captions are toggled through onOptionsItemSelected, as in the recreate test, even though
		// the menu shows no such item.
		assertNull(menu.findItem(R.id.captions));
	}

	@Test
	public void upArrowLeavesTheViewerForTheGrid() {
		Gallery131500_Content viewer = Idle.openViewer(1);
		// android.R.id.home is the id the up arrow sends.
		assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent up = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Gallery131500.class.getName(), up.getComponent().getClassName());
		// Starting the parent is not enough; the viewer must also finish.
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void everyScreenHasTheAppTitleAndRecordsItsPageView() {
		// The log is cleared first, so the page views found come from these two screens.
		ShadowLog.clear();
		Gallery131500 grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		Gallery131500_Content viewer = Idle.openViewer(0);
		String title = grid.getString(R.string.Gallery131500_activity_title);
		assertEquals(title, grid.getSupportActionBar().getTitle());
		assertEquals(title, viewer.getSupportActionBar().getTitle());
		String log = ShadowLog.getLogsForTag("Analytics").toString();
		// The grid records its type as Photo Index and the viewer as Photo.
		assertTrue(log, log.contains("activity_type=Photo Index"));
		assertTrue(log, log.contains("activity_type=Photo"));
	}
}
