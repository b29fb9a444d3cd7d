package com.mivorio.dev660614.app755829;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Test helpers: runs the main looper until a condition holds (work from other threads is posted to it), opens the viewer, draws a drawable. */
final class Idle {
	/**
	 * Polls at most 200 times with 10 ms sleeps, about 2 s in total. It returns the last check, so
	 * the caller asserts on a timeout.
	 */
	static boolean until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// idle() runs the tasks already posted; the sleep gives other threads time to post
			// more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return condition.getAsBoolean();
	}

	/** Opens the viewer on a photo as the grid does. */
	static Gallery131500_Content openViewer(int index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery131500_Content.class);
		// The index is zero-based, so index 2 opens photo_3.jpg.
		intent.putExtra("index_position", index);
		return Robolectric.buildActivity(Gallery131500_Content.class, intent).setup().get();
	}

	static Bitmap draw(Drawable drawable, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A drawable's bounds start out empty, so they must be set before it draws into the
		// bitmap.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
