package com.mivorio.dev660614.app755829;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Decodes a palette either from a stored encoded palette or by generating one from image data.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> {

	private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
	private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

	public PaletteStreamDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
			com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
		this.paletteDecoder = paletteDecoder;
		this.bitmapDecoder = bitmapDecoder;
	}

	private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream stream, int width, int height)
			throws IOException {
		boolean fromBitmap = false;

		// Wrapping gives mark support so the first byte can be peeked and pushed back.
		if (!stream.markSupported()) {
			stream = new BufferedInputStream(stream);
		}
		if (!stream.markSupported()) {
			throw new IllegalArgumentException("Cannot peek");
		}
		// A leading 0 byte marks an encoded palette, anything else is image data
		stream.mark(1);
		int token = stream.read();
		// Any non-zero first byte, or -1 for an empty stream, is treated as image data.
		fromBitmap = (token != 0);
		// Resets so the image decoder sees the full stream, including the peeked byte.
		stream.reset();

		com.bumptech.glide.load.b.l<android.support.v7.d.b> result = null;

		if (fromBitmap) {
			com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(stream, width, height);
			try {
				Bitmap imageBitmap = bitmapResource.a();
				// Generates the palette with the eight custom targets from PaletteSwatchKeys added
				// after the builder's first call.
				android.support.v7.d.b imagePalette = (new android.support.v7.d.b.a(imageBitmap)).a()
						.a(PaletteSwatchKeys.FIRST).a(PaletteSwatchKeys.SECOND)
						.a(PaletteSwatchKeys.THIRD).a(PaletteSwatchKeys.FOURTH)
						.a(PaletteSwatchKeys.FIFTH).a(PaletteSwatchKeys.SIXTH)
						.a(PaletteSwatchKeys.SEVENTH).a(PaletteSwatchKeys.EIGHTH)
						.b();
				if (Collections.unmodifiableList(imagePalette.a).isEmpty()) {
					// Nothing found: generate again with the builder's list cleared
					android.support.v7.d.b.a builder = (new android.support.v7.d.b.a(imageBitmap)).a()
							.a(PaletteSwatchKeys.FIRST).a(PaletteSwatchKeys.SECOND)
							.a(PaletteSwatchKeys.THIRD).a(PaletteSwatchKeys.FOURTH)
							.a(PaletteSwatchKeys.FIFTH).a(PaletteSwatchKeys.SIXTH)
							.a(PaletteSwatchKeys.SEVENTH).a(PaletteSwatchKeys.EIGHTH);
					// Retried without the builder's filter list, so swatches a filter rejected can
					// come through.
					builder.a.clear();
					imagePalette = builder.b();
				}
				result = new c_2<android.support.v7.d.b>(imagePalette);
			} finally {
				// The bitmap resource is released whether or not palette generation succeeds.
				bitmapResource.c();
			}
		} else {
			// Consumes the leading 0 byte that PaletteEncoder writes before handing the rest to
			// the palette decoder.
			token = stream.read();
			if (token != 0) {
				throw new IOException("Cannot read palette magic.");
			}
			result = paletteDecoder.a(stream, width, height);
		}
		return result;
	}

	@Override
	public com.bumptech.glide.load.b.l<android.support.v7.d.b> a(InputStream source, int width, int height)
			throws IOException {
		return decodePalette(source, width, height);
	}

	@Override
	public String a() {
		return PaletteStreamDecoder.class.getSimpleName();
	}

}
