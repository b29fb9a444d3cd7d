/*
 * Turns a stream into a palette whatever form it holds: a stream starting with a 0 byte is a
 * stored palette passed to the palette decoder, and anything else is decoded as a bitmap whose
 * colors are analysed into eight custom targets. Peeking at the first byte needs mark and reset,
 * so the stream is buffered when it lacks them.
 */
package com.mivorio.dev660614.app755829;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PaletteStreamDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, androidx.palette.graphics.Palette> {

	private final com.bumptech.glide.load.ResourceDecoder<InputStream, androidx.palette.graphics.Palette> paletteDecoder;
	private final com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder;

	public PaletteStreamDecoder(com.bumptech.glide.load.ResourceDecoder<InputStream, androidx.palette.graphics.Palette> paletteDecoder,
			com.bumptech.glide.load.ResourceDecoder<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> decodePalette(InputStream stream, int width, int height)
			throws IOException {
		boolean fromBitmap = false;

		// A BufferedInputStream supports mark, which the one-byte peek below relies on.
		if (!stream.markSupported()) {
			stream = new BufferedInputStream(stream);
		}
		if (!stream.markSupported()) {
			throw new IllegalArgumentException("Cannot peek");
		}
		// A leading 0 byte marks an encoded palette, anything else is image data
		stream.mark(1);
		int token = stream.read();
		fromBitmap = (token != 0);
		// Rewinding lets the bitmap decoder see the image from its first byte; an empty stream
		// reads -1 and so takes the bitmap path.
		stream.reset();

		com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> result = null;

		if (fromBitmap) {
			com.bumptech.glide.load.engine.Resource<Bitmap> bitmapResource = bitmapDecoder.decode(stream, width, height);
			try {
				Bitmap imageBitmap = bitmapResource.get();
				// clearTargets drops the library's default targets, so only the eight
				// PaletteSwatchKeys targets are scored.
				androidx.palette.graphics.Palette imagePalette = (new androidx.palette.graphics.Palette.Builder(imageBitmap)).clearTargets()
						.addTarget(PaletteSwatchKeys.FIRST).addTarget(PaletteSwatchKeys.SECOND)
						.addTarget(PaletteSwatchKeys.THIRD).addTarget(PaletteSwatchKeys.FOURTH)
						.addTarget(PaletteSwatchKeys.FIFTH).addTarget(PaletteSwatchKeys.SIXTH)
						.addTarget(PaletteSwatchKeys.SEVENTH).addTarget(PaletteSwatchKeys.EIGHTH)
						.generate();
				if (imagePalette.getSwatches().isEmpty()) {
					// Nothing found: generate again with the builder's list cleared
					androidx.palette.graphics.Palette.Builder builder = (new androidx.palette.graphics.Palette.Builder(imageBitmap)).clearTargets()
							.addTarget(PaletteSwatchKeys.FIRST).addTarget(PaletteSwatchKeys.SECOND)
							.addTarget(PaletteSwatchKeys.THIRD).addTarget(PaletteSwatchKeys.FOURTH)
							.addTarget(PaletteSwatchKeys.FIFTH).addTarget(PaletteSwatchKeys.SIXTH)
							.addTarget(PaletteSwatchKeys.SEVENTH).addTarget(PaletteSwatchKeys.EIGHTH);
					// The builder's default filter rejects very dark and very light colors, which
					// can leave a mostly black or white image with no swatches at all.
					builder.clearFilters();
					imagePalette = builder.generate();
				}
				result = new SimpleResource<androidx.palette.graphics.Palette>(imagePalette);
			} finally {
				// Runs even when palette generation throws, handing the bitmap back once its
				// colors have been read.
				bitmapResource.recycle();
			}
		} else {
			// Consumes the marker so the palette decoder starts at the first byte the encoder
			// wrote after it.
			token = stream.read();
			if (token != 0) {
				throw new IOException("Cannot read palette magic.");
			}
			result = paletteDecoder.decode(stream, width, height);
		}
		return result;
	}

	@Override
	public com.bumptech.glide.load.engine.Resource<androidx.palette.graphics.Palette> decode(InputStream source, int width, int height)
			throws IOException {
		return decodePalette(source, width, height);
	}

	@Override
	public String getId() {
		return PaletteStreamDecoder.class.getSimpleName();
	}

}
