/*
 * Tests the Palette pipeline that sits on Glide's decoder interfaces. PaletteStreamDecoder must
 * turn either an image stream or a stream written by PaletteEncoder into a Palette with the eight
 * PaletteSwatchKeys targets in a fixed order. When the default filters reject every colour, it
 * must retry without them. Bad input must fail with a readable message, while a failing write must
 * make the encoder return false. PaletteTarget asks Glide for the original size and passes the
 * finished palette to its callback.
 */
package com.mivorio.dev660614.app755829;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteTest {

	/**
	 * The eight keys in the order the decoded palette must list them; comparing lists checks order
	 * as well as content.
	 */
	private static final List<androidx.palette.graphics.Target> KEYS = Arrays.asList(
			PaletteSwatchKeys.FIRST, PaletteSwatchKeys.SECOND, PaletteSwatchKeys.THIRD, PaletteSwatchKeys.FOURTH,
			PaletteSwatchKeys.FIFTH, PaletteSwatchKeys.SIXTH, PaletteSwatchKeys.SEVENTH, PaletteSwatchKeys.EIGHTH);

	/**
	 * BitmapPoolAdapter pools nothing, so every bitmap the stream decoder needs is freshly
	 * allocated.
	 */
	private final PaletteStreamDecoder decoder = new PaletteStreamDecoder(new SerializedPaletteDecoder(),
			new StreamBitmapDecoder(new BitmapPoolAdapter()));

	private Palette decode(InputStream in) throws IOException {
		// 100 by 100 is the size passed to the decoder; get() unwraps the palette from the
		// returned resource.
		return decoder.decode(in, 100, 100).get();
	}

	private static List<String> swatches(Palette palette) {
		List<String> list = new ArrayList<String>();
		// Each swatch becomes an "rgb x population" string, so two palettes compare as plain
		// lists.
		for (Palette.Swatch swatch : palette.getSwatches()) list.add(swatch.getRgb() + "x" + swatch.getPopulation());
		return list;
	}

	@Test
	public void decodesAPhotoIntoAPaletteWithTheEightTargets() throws Exception {
		Palette palette = decode(RuntimeEnvironment.getApplication().getAssets()
				.open("Gallery131500/gallery_755829_660614_131500/photo_1.jpg"));
		assertFalse(palette.getSwatches().isEmpty());
		assertEquals(KEYS, palette.getTargets());
		// Eight distinct objects in a set confirm that no two keys are the same target.
		assertEquals(8, new java.util.HashSet<Object>(KEYS).size());
	}

	@Test
	public void retriesWithoutFiltersWhenEveryColourIsFilteredOut() throws Exception {
		// 20 by 20 gives 400 pixels: 399 black and one white.
		Bitmap blackAndWhite = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		blackAndWhite.eraseColor(Color.BLACK);
		blackAndWhite.setPixel(0, 0, Color.WHITE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		blackAndWhite.compress(Bitmap.CompressFormat.PNG, 100, png);

		Palette palette = decode(new ByteArrayInputStream(png.toByteArray()));
		// Palette's default filter drops near-black and near-white colours, so nothing would
		// survive. A black swatch of population 399 shows the decoder retried without filters.
		assertTrue(swatches(palette).contains(Color.BLACK + "x" + 399));
	}

	@Test
	public void cachedPaletteReadsBackWithItsSwatchesAndTargets() throws Exception {
		Palette palette = decode(RuntimeEnvironment.getApplication().getAssets()
				.open("Gallery131500/gallery_755829_660614_131500/photo_3.jpg"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(new PaletteEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<Palette>(palette), out));
		byte[] bytes = out.toByteArray();
		// The encoded form must begin with a 0 byte.
		assertEquals(0, bytes[0]);

		// The same decoder reads the encoded bytes back, so it must tell a cached palette from
		// image data on its own.
		Palette read = decode(new ByteArrayInputStream(bytes));
		assertEquals(swatches(palette), swatches(read));
		assertEquals(KEYS, read.getTargets());
		// Equal swatches for the FIFTH key show the per-target selection survives the round trip,
		// not only the swatch list.
		assertEquals(palette.getSwatchForTarget(PaletteSwatchKeys.FIFTH), read.getSwatchForTarget(PaletteSwatchKeys.FIFTH));
	}

	@Test
	public void badPaletteStreamsAndFailingWritesAreReported() throws Exception {
		try {
			// Four bytes that are neither an image nor a valid cached palette must fail with an
			// IOException carrying this exact message.
			decode(new ByteArrayInputStream(new byte[] {0, 1, 2, 3}));
			fail();
		} catch (IOException e) {
			assertEquals("Cannot read palette", e.getMessage());
		}
		// A stream whose every write throws stands in for a full disk.
		OutputStream failing = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		Palette palette = Palette.from(Arrays.asList(new Palette.Swatch(Color.RED, 1)));
		// The encoder reports the failed write by returning false rather than throwing.
		assertFalse(new PaletteEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<Palette>(palette), failing));
	}

	@Test
	public void paletteTargetAsksForTheOriginalSizeAndHandsThePaletteOn() {
		List<Object> received = new ArrayList<Object>();
		// received::add is the callback, so the list gathers the reported size first and the
		// palette after it.
		PaletteTarget target = new PaletteTarget(received::add);
		target.getSize(new SizeReadyCallback() {
			@Override
			public void onSizeReady(int width, int height) {
				received.add(width);
				received.add(height);
			}
		});
		// Both dimensions are SIZE_ORIGINAL, so Glide decodes at the image's own size.
		assertEquals(Arrays.asList(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL), received);

		Palette palette = Palette.from(Arrays.asList(new Palette.Swatch(Color.RED, 1)));
		target.onResourceReady(palette, null);
		// Index 2 follows the width and height added by the size callback.
		assertSame(palette, received.get(2));
		// A target built with a null callback must accept a palette without throwing.
		new PaletteTarget(null).onResourceReady(palette, null);
	}
}
