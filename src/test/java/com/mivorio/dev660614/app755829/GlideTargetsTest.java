/*
 * Checks two Glide hooks under Robolectric. ColorMatrixTarget must show a real Glide load through
 * its colour matrix, react to a later matrix change, and forward lifecycle calls to an animatable
 * drawable. The manifest must register exactly one GlideModule, GlideConfiguration, and that
 * module must ask the builder for ARGB_8888 decoding. Idle.until polls the main looper so Glide's
 * background decode can reach the view before pixels are read.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Native graphics mode makes drawing into a Bitmap produce real pixels, which the colour
 * assertions below read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideTargetsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A Glide drawable that records what the target does to it. */
	private static final class RecordingDrawable extends GlideDrawable {
		final int width;
		final int height;
		/**
		 * Starts at 99, not 0, so a target that sets the loop count to -1 is told apart from one
		 * that never calls it.
		 */
		int loopCount = 99;
		/**
		 * Counts setColorFilter calls, so the test can prove the target applies its filter exactly
		 * once per resource.
		 */
		int filterCount;
		boolean running;

		RecordingDrawable(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override public boolean isAnimated() { return false; }
		@Override public void setLoopCount(int loopCount) { this.loopCount = loopCount; }
		@Override public void start() { running = true; }
		@Override public void stop() { running = false; }
		@Override public boolean isRunning() { return running; }
		@Override public void draw(Canvas canvas) { }
		@Override public void setAlpha(int alpha) { }
		@Override public void setColorFilter(ColorFilter filter) { filterCount++; }
		@Override public int getOpacity() { return PixelFormat.OPAQUE; }
		@Override public int getIntrinsicWidth() { return width; }
		@Override public int getIntrinsicHeight() { return height; }
	}

	@Test
	public void colorMatrixTargetShowsAGlideLoadThroughItsMatrix() throws InterruptedException {
		// A 16 by 16 opaque green image, encoded as PNG bytes, is what Glide decodes; pure green
		// makes a lost tint easy to spot.
		Bitmap green = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		green.compress(Bitmap.CompressFormat.PNG, 100, png);
		ImageView view = new ImageView(app);
		// Gives the view a size before the load, since Glide's view targets wait for a measured
		// size before decoding.
		view.layout(0, 0, 16, 16);
		ColorMatrix greyscale = new ColorMatrix();
		// Saturation 0 maps every colour to a grey, so the red, green and blue channels of a
		// tinted pixel must come out equal.
		greyscale.setSaturation(0);
		ColorMatrixTarget target = new ColorMatrixTarget(view, greyscale);

		Glide.with(app).load(png.toByteArray()).into(target);
		// Idle.until idles the main looper and sleeps 10 ms up to 200 times, so the load has about
		// two seconds to land.
		assertTrue(Idle.until(() -> view.getDrawable() != null));
		assertTrue(view.getDrawable() instanceof SquaringDrawable);
		int grey = Idle.draw(view.getDrawable(), 16, 16).getPixel(8, 8);
		assertEquals(Color.red(grey), Color.green(grey));
		assertEquals(Color.blue(grey), Color.green(grey));
		// Equal channels alone would also hold for white; a green channel below 255 shows green
		// was turned into a real grey.
		assertTrue(Color.green(grey) < 255);
		target.setColorMatrix(new ColorMatrix());
		// An identity matrix must bring back pure green on the drawable already shown, so
		// setColorMatrix reapplies itself to the current drawable.
		assertEquals(Color.GREEN, Idle.draw(view.getDrawable(), 16, 16).getPixel(8, 8));

		RecordingDrawable wide = new RecordingDrawable(100, 50);
		// Feeding a drawable straight in skips Glide and isolates what onResourceReady does: show
		// it, filter it once, set loop count -1, start it.
		target.onResourceReady(wide, null);
		assertSame(wide, view.getDrawable());
		assertEquals(1, wide.filterCount);
		assertEquals(-1, wide.loopCount);
		assertTrue(wide.running);
		// onStop and onStart must stop and restart the drawable, which running records.
		target.onStop();
		assertFalse(wide.running);
		target.onStart();
		assertTrue(wide.running);
	}

	@Test
	public void manifestRegistersTheConfigurationThatAsksForArgb8888() {
		// ManifestParser reads the GlideModule entries declared in the app manifest; exactly one
		// is expected.
		List<GlideModule> modules = new ManifestParser(app).parse();
		assertEquals(1, modules.size());
		assertTrue(modules.get(0) instanceof GlideConfiguration);

		// A one-slot array lets the anonymous builder below record the format it receives, since a
		// captured local cannot be reassigned.
		DecodeFormat[] set = new DecodeFormat[1];
		modules.get(0).applyOptions(app, new GlideBuilder(app) {
			@Override
			public GlideBuilder setDecodeFormat(DecodeFormat format) {
				set[0] = format;
				// Calls through to the real setter so the builder stays usable after the format is
				// recorded.
				return super.setDecodeFormat(format);
			}
		});
		assertEquals(DecodeFormat.PREFER_ARGB_8888, set[0]);
	}
}
