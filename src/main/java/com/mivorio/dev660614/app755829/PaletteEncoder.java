package com.mivorio.dev660614.app755829;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a marker byte in front of the wrapped encoder's output so PaletteStreamDecoder can tell
 * it from image data.
 */
public class PaletteEncoder implements com.bumptech.glide.load.f<android.support.v7.d.b> {

	private final com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder;

	public PaletteEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> paletteEncoder) {
		this.paletteEncoder = paletteEncoder;
	}

	private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {
		try {
			// Leading 0 byte marks the data as an encoded palette
			os.write(0);
			return paletteEncoder.a(resource, os);
		} catch (IOException ignored) {
			// A write failure reports false rather than throwing.
			return false;
		}
	}

	@Override
	public String a() {
		return PaletteEncoder.class.getSimpleName();
	}
	
	@Override
	public boolean a(com.bumptech.glide.load.b.l<android.support.v7.d.b> resource, OutputStream os) {
		return encodePalette(resource, os);
	}

}
