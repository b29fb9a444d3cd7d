package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlideTargetsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** A Glide drawable that records what the target does to it. */
	private static final class RecordingDrawable extends GlideDrawable {
		final int width;
		final int height;
		int loopCount = 99;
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
	public void colorMatrixTargetFiltersRunsAndSquaresWhatItShows() {
		ImageView view = new ImageView(app);
		view.layout(0, 0, 100, 103);
		ColorMatrix greyscale = new ColorMatrix();
		greyscale.setSaturation(0);
		ColorMatrixTarget target = new ColorMatrixTarget(view, greyscale);

		RecordingDrawable square = new RecordingDrawable(100, 98);
		target.onResourceReady(square, null);
		assertTrue(view.getDrawable() instanceof SquaringDrawable);
		assertEquals(1, square.filterCount);
		assertEquals(-1, square.loopCount);
		assertTrue(square.running);
		target.onStop();
		assertFalse(square.running);
		target.onStart();
		assertTrue(square.running);
		target.setColorMatrix(new ColorMatrix());
		assertEquals(2, square.filterCount);

		RecordingDrawable wide = new RecordingDrawable(100, 50);
		target.onResourceReady(wide, null);
		assertSame(wide, view.getDrawable());
		assertEquals(1, wide.filterCount);

		ColorDrawable placeholder = new ColorDrawable(0xff888888);
		target.onLoadStarted(placeholder);
		assertSame(placeholder, view.getDrawable());
		assertNotNull(placeholder.getColorFilter());
		ColorDrawable error = new ColorDrawable(0xffff0000);
		target.onLoadFailed(new Exception(), error);
		assertSame(error, view.getDrawable());
		assertNotNull(error.getColorFilter());
	}

	@Test
	public void manifestRegistersTheConfigurationThatAsksForArgb8888() {
		List<GlideModule> modules = new ManifestParser(app).parse();
		assertEquals(1, modules.size());
		assertTrue(modules.get(0) instanceof GlideConfiguration);

		DecodeFormat[] set = new DecodeFormat[1];
		modules.get(0).applyOptions(app, new GlideBuilder(app) {
			@Override
			public GlideBuilder setDecodeFormat(DecodeFormat format) {
				set[0] = format;
				return super.setDecodeFormat(format);
			}
		});
		assertEquals(DecodeFormat.PREFER_ARGB_8888, set[0]);
	}
}
