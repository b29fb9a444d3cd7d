/*
 * Drives sharing and wallpaper setting end to end through the grid and viewer activities under
 * Robolectric. Photos live as assets and are shared through a FileAssetProvider content URI, which
 * must serve name, size, type and bytes. Setting a wallpaper needs WRITE_EXTERNAL_STORAGE,
 * requested with code 2 and shown with a rationale dialog when asked for. Once granted, the photo
 * is copied to a picture folder, registered in the media store and offered through an ATTACH_DATA
 * chooser. Otherwise a wallpaper picker or WallpaperManager takes over.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {

	/**
	 * Shared URIs are this prefix followed by the asset path.
	 */
	private static final String PROVIDER = "content://com.mivorio.dev660614.app755829.provider.FileAssetProvider/";
	private static final String DIR = "Gallery131500/gallery_755829_660614_131500/";

	private final Application app = RuntimeEnvironment.getApplication();

	private MenuItem contextItem(int group, int position) {
		// The group selects the action and the item id selects the photo: group 3 shares and group
		// 1 sets a wallpaper, and id 1 means photo_2.jpg.
		return new RoboMenu(app).add(group, position, 0, "item");
	}

	/** The media store answers a query for any file with this image id. */
	private void mediaStoreKnowsImage(int id) {
		RoboCursor known = new RoboCursor();
		known.setColumnNames(Collections.singletonList(MediaStore.Images.Media._ID));
		known.setResults(new Object[][] {{id}});
		// Any media store query on external images now returns one row carrying this id.
		shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, known);
	}

	/** An installed activity of another app. */
	private static ResolveInfo activity(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = "Main";
		return info;
	}

	private byte[] asset(String name) throws IOException {
		try (InputStream in = app.getAssets().open(DIR + name)) {
			return readAll(in);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies 4096 bytes at a time until read returns -1.
		for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	/**
	 * The share must be a chooser titled share_using that wraps an image/jpeg SEND with the
	 * provider URI of the given file.
	 */
	private void assertPhotoShare(Intent chooser, String file) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share_using), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse(PROVIDER + DIR + file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharesThePhotoFromTheGridAndTheViewer() {
		Gallery131500 grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		assertTrue(grid.onContextItemSelected(contextItem(3, 1)));
		// Grid item id 1 maps to photo_2.jpg, since ids count from 0.
		assertPhotoShare(shadowOf(grid).getNextStartedActivity(), "photo_2.jpg");

		Gallery131500_Content viewer = Idle.openViewer(2);
		assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
		assertPhotoShare(shadowOf(viewer).getNextStartedActivity(), "photo_3.jpg");
		assertTrue(viewer.onContextItemSelected(contextItem(3, 0)));
		// The viewer opened at index 2 shares photo_3.jpg even when the context item id is 0, so
		// it shares the photo it shows, not the item id.
		assertPhotoShare(shadowOf(viewer).getNextStartedActivity(), "photo_3.jpg");
	}

	@Test
	public void providerServesTheAssetThroughTheContentResolver() throws Exception {
		ContentResolver resolver = app.getContentResolver();
		Uri uri = Uri.parse(PROVIDER + DIR + "photo_1.jpg");
		byte[] expected = asset("photo_1.jpg");

		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The size column must equal the asset's byte length.
			assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		try (InputStream in = resolver.openInputStream(uri)) {
			// The streamed bytes must match the asset exactly.
			assertArrayEquals(expected, readAll(in));
		}
	}

	@Test
	public void providerAnswersAMissingAssetWithFileNotFound() {
		Uri missing = Uri.parse(PROVIDER + DIR + "missing.jpg");
		try {
			app.getContentResolver().openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			// The message is the unable_to_open_file string formatted with the requested URI.
			assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
		}
		// Without a readable length the size column is left out.
		try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		}
	}

	@Test
	public void wallpaperWithoutPermissionRequestsItWithCode2() {
		Gallery131500 grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		grid.onContextItemSelected(contextItem(1, 0));
		// Without the permission, the wallpaper action requests WRITE_EXTERNAL_STORAGE with
		// request code 2 and does nothing else yet.
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(grid).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void rationaleDialogAsksFirstAndOnlyOkRequests() {
		// Asking for the rationale makes the viewer show a dialog before any permission request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		Gallery131500_Content viewer = Idle.openViewer(0);

		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request),
				((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dialog's posted click handling run before checking.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Cancelling must not request the permission.
		assertNull(shadowOf(viewer).getLastRequestedPermission());

		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Only the positive button leads to the request, with code 2 again.
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
	}

	@Test
	public void grantedWallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
		Gallery131500_Content viewer = Idle.openViewer(1);
		// Delivering a grant for code 2 resumes the wallpaper action for the viewer's photo, index
		// 1, which is photo_2.jpg.
		viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_GRANTED});

		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Lebron James");
		File copy = new File(folder, "wallpaper.jpg");
		assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(copy.toPath()));
		// The copy is inserted into the media store with its absolute path in the DATA column.
		assertEquals(copy.getAbsolutePath(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.Images.Media.DATA));

		Intent chooser = shadowOf(viewer).getNextStartedActivity();
		assertEquals(app.getString(R.string.set_as_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("image/*", attach.getType());
		assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		// Both read and write URI grants must be set on the ATTACH_DATA intent.
		assertEquals(grants, attach.getFlags() & grants);

		// The next copy gets a new name; a copy the media store knows is not inserted again.
		mediaStoreKnowsImage(7);
		// The permission is granted up front, so the grid goes straight to copying.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery131500 grid = Robolectric.buildActivity(Gallery131500.class).setup().get();
		grid.onContextItemSelected(contextItem(1, 3));
		// wallpaper.jpg already exists, so the copy of photo_4.jpg, item id 3, is named
		// wallpaper1.jpg.
		assertArrayEquals(asset("photo_4.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
		// Still one insert, because the media store query found id 7 for the new copy.
		assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
		Intent found = ((Intent) shadowOf(grid).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
		// The chooser uses the found id, giving the media store URI ending in 7.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), found.getData());
	}

	/** A grid on a system where no activity takes ATTACH_DATA. */
	public static class GridWithoutSetAs extends Gallery131500 {
		boolean photoMissing;

		@Override
		public void startActivity(Intent intent) {
			Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			// Only a chooser wrapping ATTACH_DATA fails; every other intent starts normally.
			if (target != null && Intent.ACTION_ATTACH_DATA.equals(target.getAction())) {
				throw new ActivityNotFoundException();
			}
			super.startActivity(intent);
		}

		@Override
		public Resources getResources() {
			Resources resources = super.getResources();
			// When photoMissing is set, every string array lookup returns only "missing.jpg", so
			// the photo list points at an asset that does not exist.
			if (!photoMissing) return resources;
			return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
				@Override
				public String[] getStringArray(int id) {
					return new String[] {"missing.jpg"};
				}
			};
		}
	}

	@Test
	public void withoutSetAsThePickerOrWallpaperManagerTakesOver() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		mediaStoreKnowsImage(7);
		GridWithoutSetAs grid = Robolectric.buildActivity(GridWithoutSetAs.class).setup().get();

		// A change made elsewhere shows no toast.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// The broadcast receiver runs on the main looper, so it must be idled before checking for
		// a toast.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// A wallpaper change the app did not start shows no toast.
		assertNull(ShadowToast.getLatestToast());

		// No picker either: the photo goes straight to the WallpaperManager.
		grid.onContextItemSelected(contextItem(1, 0));
		assertNull(shadowOf(grid).getNextStartedActivity());
		// With no set-as activity and no picker, the bitmap is set through WallpaperManager as the
		// system wallpaper.
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// After the app's own change, the change broadcast produces the success toast.
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

		// With a wallpaper picker installed, the picker is offered.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), activity("picker"));
		grid.onContextItemSelected(contextItem(1, 0));
		Intent chooser = shadowOf(grid).getNextStartedActivity();
		// Once a picker resolves SET_WALLPAPER, the chooser wraps that action instead of setting
		// the bitmap directly.
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

		// An asset that cannot be read fails with a toast.
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), "picker");
		grid.photoMissing = true;
		grid.onContextItemSelected(contextItem(1, 0));
		// With the picker removed, the missing asset makes the direct path fail and show the
		// failure toast.
		assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wallpaperChecksFollowTheSystem() {
		// On a plain Robolectric system the wallpaper is allowed and supported, and nothing
		// resolves ATTACH_DATA or a picker.
		assertFalse(ShareIntentHelper.isWallpaperDisabled());
		assertFalse(WallpaperCompat.prefersChooser());
		assertFalse(WallpaperCompat.canPickWallpaper());

		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"), activity("setas"));
		assertTrue(WallpaperCompat.prefersChooser());

		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		// Disallowing wallpaper setting counts as disabled, and so does unsupported wallpaper.
		assertTrue(ShareIntentHelper.isWallpaperDisabled());
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(true);
		shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
		assertTrue(ShareIntentHelper.isWallpaperDisabled());

		Gallery131500_Content viewer = Idle.openViewer(0);
		Menu menu = new RoboMenu(viewer);
		viewer.onCreateOptionsMenu(menu);
		// With wallpaper still unsupported, the viewer's menu drops the set-as-wallpaper item but
		// keeps share.
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));
	}
}
