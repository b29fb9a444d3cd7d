/*
 * Exercises BitmapLoader's asynchronous loading on two photos from the app's assets, and checks
 * how ImageViewTagCallback matches tags. loadBitmap returns null when it has to decode on its
 * worker thread, and then delivers the drawable through the callback once the main looper is
 * idled. A repeat request for a loaded path returns the drawable at once.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BitmapLoaderTest {

	private static final String FIRST = "Gallery131500/gallery_755829_660614_131500/photo_1.jpg";
	private static final String SECOND = "Gallery131500/gallery_755829_660614_131500/photo_2.jpg";

	@Test
	public void loadsOnItsThreadThenServesFromCacheAndRestartsTheThread() throws Exception {
		BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
		List<BitmapDrawable> delivered = new ArrayList<BitmapDrawable>();

		assertNull(loader.loadBitmap(FIRST, delivered::add));
		Idle.until(() -> delivered.size() == 1);
		assertEquals(160, delivered.get(0).getBitmap().getWidth());
		assertNotNull(loader.loadBitmap(FIRST, delivered::add));

		// The first worker has ended by now; the next request starts a new thread.
		assertNull(loader.loadBitmap(SECOND, delivered::add));
		Idle.until(() -> delivered.size() == 2);
		assertEquals(2, delivered.size());

		// A missing asset is dropped without a callback.
		assertNull(loader.loadBitmap("Gallery131500/missing.jpg", delivered::add));
		// A condition that never holds keeps idling until Idle.until gives up, so any late
		// callback would have arrived by then.
		Idle.until(() -> false);
		assertEquals(2, delivered.size());
	}

	@Test
	public void aRequestMadeJustAfterTheLastOneIsDeliveredIsLoadedToo() {
		// The worker may not yet read as ended when the first result arrives; run it many times to meet that moment.
		for (int i = 0; i < 300; i++) {
			// Each run builds its own loader, so the second request follows the first result with
			// no other request in between.
			BitmapLoader loader = BitmapLoader.create(RuntimeEnvironment.getApplication());
			List<BitmapDrawable> delivered = new ArrayList<BitmapDrawable>();
			loader.loadBitmap(FIRST, delivered::add);
			idleUntil(delivered, 1);
			loader.loadBitmap(SECOND, delivered::add);
			idleUntil(delivered, 2);
			assertEquals("run " + i, 2, delivered.size());
		}
	}

	/** Like Idle.until but without its sleep, so the next request follows a result at once. */
	private static void idleUntil(List<BitmapDrawable> delivered, int size) {
		// A two-second limit, so a lost request fails the assertion instead of hanging the test.
		long end = System.currentTimeMillis() + 2000;
		while (delivered.size() < size && System.currentTimeMillis() < end)
			shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tagCallbackDropsTheBitmapOfAReusedView() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		BitmapDrawable drawable = new BitmapDrawable(android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888));

		// A tag naming another path means the view was rebound, so the bitmap is dropped.
		view.setTag("other/path.jpg");
		new ImageViewTagCallback(view, FIRST).onBitmapLoaded(drawable);
		assertNull(view.getDrawable());

		// A null tag, as after a bitmap has already been set, also drops the bitmap.
		view.setTag(null);
		new ImageViewTagCallback(view, FIRST).onBitmapLoaded(drawable);
		assertNull(view.getDrawable());

		// The upper-cased path still matches, so the comparison ignores case; the bitmap is set
		// and the tag is cleared.
		view.setTag(FIRST.toUpperCase());
		new ImageViewTagCallback(view, FIRST).onBitmapLoaded(drawable);
		assertSame(drawable, view.getDrawable());
		assertNull(view.getTag());
	}
}
